package sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.AbstractAQuery;

/**
 * Passes itself as AbstractAQuery's type argument; the constructors only forward to super.
 */
public class ViewQuery extends AbstractAQuery<ViewQuery> {

	public ViewQuery(Activity act, View root){	
		super(act, root);
	}
	
	public ViewQuery(Context context){
		super(context);
	}
	
	public ViewQuery(Activity act){
		super(act);
	}
	
	public ViewQuery(View root){
		super(root);
	}
	
}
