package com.androidquery.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.androidquery.AbstractAQuery;
import sdk.ui.ViewQuery;

/**
 * Drives a progress indicator that may be a ProgressBar, a ProgressDialog, an Activity or any View.
 */
public class char__2 implements Runnable{

	private Activity else__4;
	private ProgressBar class__4;
	private ProgressDialog new__3;
	private View throws__3;
	// maximum progress value
	private int import__3;
	// true when no maximum is known and every step counts as one
	private boolean byte__3;
	// accumulated progress for the activity indicator
	private int case__3;
	// tag handed over to run() when hiding from another thread
	private String while__2;
	
	public char__2(Object target){
		if(target instanceof ProgressBar){
			class__4 = (ProgressBar)target;
		}else if(target instanceof ProgressDialog){
			new__3 = (ProgressDialog)target;
		}else if(target instanceof Activity){
			else__4 = (Activity)target;
		}else if(target instanceof View){
			throws__3 = (View)target;
		}
	}
	private void volatile__4(String tag) {
		if(new__3 != null){
			(new ViewQuery(new__3.getContext())).dismiss(new__3);
		}
		if(else__4 != null){

			else__4.setProgressBarIndeterminateVisibility(false);
			else__4.setProgressBarVisibility(false);

		}
		
		if(class__4 != null){
			class__4.setTag(1090453505, tag);
			class__4.setVisibility(View.VISIBLE);
		}
		
		View target = class__4 == null ? throws__3 : class__4;
		
		if(target != null){
			
			Object state = target.getTag(1090453505);
			
			// only hide when no other request has claimed the indicator since
			if(state == null || state.equals(tag)){
				target.setTag(1090453505, null);
				if(class__4 != null && class__4.isIndeterminate()){
					target.setVisibility(View.GONE);
				}
			}
		}
	}
	public void run(){					
		
		volatile__4(while__2);

	}
	
	public void static__5(int value){
		
		if(class__4 != null){
			class__4.incrementProgressBy(byte__3 ? 1 : value);
		}
		
		if(new__3 != null){
			new__3.incrementProgressBy(byte__3 ? 1 : value);
		}
		
		if(else__4 != null){
			
			int adjusted;
			
			if(byte__3){
				adjusted = case__3++;
			}else{
				case__3 += value;
				adjusted = case__3 * 10000 / import__3;
			}
			
			if(adjusted > 9999){
				adjusted = 9999;
			}
			
			else__4.setProgress(adjusted);

		}
		
		
	}
	
	public void strictfp__4(){
		
		if(class__4 != null){
			class__4.setProgress(0);
			class__4.setMax(10000);
		}		
		if(new__3 != null){
			new__3.setProgress(0);
			new__3.setMax(10000);
		}
		
		if(else__4 != null){
			else__4.setProgress(0);
			
		}
		
		byte__3 = false;
		case__3 = 0;
		import__3 = 10000;

		
	}
	
	public void static__6(){
		if(class__4 != null){
			class__4.setProgress(class__4.getMax());
		}		
		if(new__3 != null){
			new__3.setProgress(new__3.getMax());
		}
		
		if(else__4 != null){
			else__4.setProgress(9999);
		}
		
	}
	
	public void strictfp__5(int max){
		int value = max;
		
		if(value <= 0){
			byte__3 = true;
			value = 10000;
		}
		
		this.import__3 = value;
		
		if(class__4 != null){
			class__4.setProgress(0);
			class__4.setMax(value);
		}
		if(new__3 != null){
			new__3.setProgress(0);
			new__3.setMax(value);
		}
	}
	
	public void static__7(String tag){
		if(AQUtility.isUIThread()){
			volatile__4(tag);
		}else{
			this.while__2 = tag;
			AQUtility.post(this);
		}
	}

	public void strictfp__6(String tag){

		strictfp__4();
		
		if(new__3 != null){
			(new ViewQuery(new__3.getContext())).show(new__3);
		}
		
		if(else__4 != null){
			else__4.setProgressBarIndeterminateVisibility(true);
			else__4.setProgressBarVisibility(true);
		}
		
		if(class__4 != null){
			class__4.setTag(1090453505, tag);
			class__4.setVisibility(View.VISIBLE);
		}
		if(throws__3 != null){
			throws__3.setTag(1090453505, tag);
			throws__3.setVisibility(View.VISIBLE);
		}

	}

	private void static__8(Object target, String tag, boolean visible){
		
		
		
		if(target == null){
			return;
		}
		
		if(target instanceof View){
			
			View view = (View)target;			
			ProgressBar pb = (target instanceof ProgressBar) ? (ProgressBar) target : null;
			
			if(visible){
				view.setTag(1090453505, tag);
				view.setVisibility(View.VISIBLE);
				
				if(pb != null){
					pb.setProgress(0);
					pb.setMax(100);
				}
				
			}else{
				
				Object state = view.getTag(1090453505);
				
				if(state == null || state.equals(tag)){
					view.setTag(1090453505, null);
					if(pb != null){
						if(pb.isIndeterminate()){
							view.setVisibility(View.GONE);
						}
					}
				}
			}
			
		}else if(target instanceof Dialog){
			Dialog dialog = (Dialog)target;
			AbstractAQuery<ViewQuery> aq = new ViewQuery(dialog.getContext());
			if(visible){
				aq.show(dialog);
			}else{
				aq.dismiss(dialog);
			}
		}else if(target instanceof Activity){
			Activity activity = (Activity)target;
			activity.setProgressBarIndeterminateVisibility(visible);
			activity.setProgressBarVisibility(visible);
			if(visible){
				activity.setProgress(0);
			}
		}

	}

}
