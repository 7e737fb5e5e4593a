/*
 * Renders one feed item from an IBasicCPUData as a card. The card has a title, either one big
 * image or three small ones, a play icon for videos, and a bottom line of author and info text, or
 * an app download block for ads that need one. bind copies fields from the data into this view,
 * picks the image URLs, and then bindContent pushes text and images through the shared AQuery.
 * Because rows are recycled, bind resets visibility and click listeners on each call, and image
 * callbacks draw only into views that are still visible.
 */
package com.lanlevio.cleaner.v.widget.baidu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NativeCPUView extends RelativeLayout {
    /**
     * These are time spans in seconds used by formatTime. A month is taken as 30 days and a year
     * as 365.
     */
    private static final long MINUTE_SECONDS = 60;
    private static final long HOUR_SECONDS = MINUTE_SECONDS * 60;
    private static final long DAY_SECONDS = HOUR_SECONDS * 24;
    private static final long MONTH_SECONDS = DAY_SECONDS * 30;
    private static final long YEAR_SECONDS = DAY_SECONDS * 365;
    private static final String TAG = "NativeCPUView";

    /**
     * State from the last bind, read by bindContent.
     */
    private String author;
    private String infoText;
    private String type;
    private String title;
    private String firstImageUrl;
    private String secondImageUrl;
    private String thirdImageUrl;

    private View rootView;
    private TextView topText;
    private ImageView leftImage;
    private ImageView middleImage;
    private ImageView rightImage;
    private ImageView bigImage;
    private ImageView playIcon;

    private View bottomContainer;
    private TextView bottomFirstText;
    private ImageView adLogo;
    private TextView bottomSecondText;
    private ImageView dislikeIcon;

    //app info
    private View downloadContainer;
    private TextView appName;
    private TextView appVersion;
    private TextView privacyLink;
    private TextView permissionLink;
    private TextView publisher;

    public NativeCPUView(Context context) {
        this(context, null);
    }

    public NativeCPUView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the card layout with this view as parent and attaches it, so the inflated root
     * becomes a child of this RelativeLayout. attrs is not read.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.native_cpu_view, this,
                true);
        topText = rootView.findViewById(R.id.top_text_view);
        leftImage = rootView.findViewById(R.id.image_left);
        middleImage = rootView.findViewById(R.id.image_mid);
        rightImage = rootView.findViewById(R.id.image_right);
        bigImage = rootView.findViewById(R.id.image_big_pic);
        playIcon = rootView.findViewById(R.id.video_play);

        bottomContainer = rootView.findViewById(R.id.bottom_container);
        bottomFirstText = rootView.findViewById(R.id.bottom_first_text);
        adLogo = rootView.findViewById(R.id.bottom_container_adlogo);
        bottomSecondText = rootView.findViewById(R.id.bottom_second_text);
        dislikeIcon = rootView.findViewById(R.id.dislike_icon);

        //app info
        downloadContainer = rootView.findViewById(R.id.app_download_container);
        appName = rootView.findViewById(R.id.app_name);
        appVersion = rootView.findViewById(R.id.app_version);
        privacyLink = rootView.findViewById(R.id.privacy_link);
        permissionLink = rootView.findViewById(R.id.permission_link);
        publisher = rootView.findViewById(R.id.app_publisher);
    }

    /**
     * Opens the URL with an ACTION_VIEW intent from this view's context. Any Throwable, such as
     * one from a null URL or from having no app to handle it, is logged and dropped.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent();
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.setAction(Intent.ACTION_VIEW);
            getContext().startActivity(intent);
        } catch (Throwable e) {
            Log.e(TAG, "Show url error: " + e.getMessage());
        }
    }

    /**
     * Both shorter constructors delegate here, so the layout is inflated and the child views are
     * looked up exactly once per instance.
     */
    public NativeCPUView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void bind(IBasicCPUData basicCPUData, AQuery viewQuery) {
        // A null data object leaves the view showing whatever it held before.
        if (basicCPUData != null) {
            type = basicCPUData.getType();
            title = basicCPUData.getTitle();
            bindImageUrls(basicCPUData);
            // The type match ignores case, so "AD" and "ad" both take this branch.
            if ("ad".equalsIgnoreCase(type)) {
                //判断区分应用广告使用应用名字
                author = basicCPUData.getBrandName();
                // An empty brand name falls back to a fixed label, and the info text becomes a
                // fixed ad marker.
                if (TextUtils.isEmpty(author)) {
                    author = "精选推荐";
                }
                infoText = "广告";
                adLogo.setVisibility(View.VISIBLE);
                // Listeners are replaced on each bind rather than added, so a recycled view keeps
                // only the latest ones.
                adLogo.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        openUrl("https://union.baidu.com");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                bottomSecondText.setClickable(true);
                bottomSecondText.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        openUrl("https://union.baidu.com");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // The two bottom blocks are mutually exclusive. An ad that needs an app download
                // shows the app name, version, publisher and links instead of the author and info
                // text.
                bottomContainer.setVisibility(basicCPUData.isNeedDownloadApp() ? View.GONE : View.VISIBLE);
                downloadContainer.setVisibility(basicCPUData.isNeedDownloadApp() ? View.VISIBLE : View.GONE);

                appName.setText(basicCPUData.getBrandName());
                appVersion.setText("版本:" + basicCPUData.getAppVersion());
                publisher.setText(basicCPUData.getAppPublisher());
                privacyLink.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        openUrl(basicCPUData.getAppPrivacyUrl());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                permissionLink.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        openUrl(basicCPUData.getAppPermissionUrl());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                // Undoes what the ad branch set up, since a recycled view may last have shown an
                // ad.
                downloadContainer.setVisibility(GONE);
                bottomContainer.setVisibility(VISIBLE);
                adLogo.setVisibility(GONE);
                bottomSecondText.setOnClickListener(null);
                bottomSecondText.setClickable(false);
                if ("news".equalsIgnoreCase(type)) {
                    author = basicCPUData.getAuthor();
                    // News and image items show how long ago they were updated, while videos show
                    // a play count.
                    infoText = formatTime(basicCPUData.getUpdateTime());
                } else if ("image".equalsIgnoreCase(type)) {
                    author = basicCPUData.getAuthor();
                    infoText = formatTime(basicCPUData.getUpdateTime());
                } else if ("video".equalsIgnoreCase(type)) {
                    author = basicCPUData.getAuthor();
                    infoText = formatPlayCount(basicCPUData.getPlayCounts());
                }
            }
            bindContent(viewQuery);
        }
    }

    /**
     * Picks up to three URLs in this order: exactly three small, exactly three big, one or two
     * small, one or two big, and otherwise the thumbnail alone. Empty slots get "", which
     * bindContent and bindView treat as absent. Example: two small images and three big ones give
     * the three big ones, because any three-image set is checked first.
     */
    private void bindImageUrls(IBasicCPUData basicCPUData) {
        List<String> bigImages = basicCPUData.getImageUrls();
        List<String> smallImages = basicCPUData.getSmallImageUrls();
        if (smallImages != null && smallImages.size() == 3) {
            firstImageUrl = smallImages.get(0);
            secondImageUrl = smallImages.get(1);
            thirdImageUrl = smallImages.get(2);
        } else if (bigImages != null && bigImages.size() == 3) {
            firstImageUrl = bigImages.get(0);
            secondImageUrl = bigImages.get(1);
            thirdImageUrl = bigImages.get(2);
        } else if (smallImages != null && smallImages.size() == 1) {
            firstImageUrl = smallImages.get(0);
            secondImageUrl = "";
            thirdImageUrl = "";
        } else if (smallImages != null && smallImages.size() == 2) {
            firstImageUrl = smallImages.get(0);
            secondImageUrl = smallImages.get(1);
            thirdImageUrl = "";
        } else if (bigImages != null && bigImages.size() == 1) {
            firstImageUrl = bigImages.get(0);
            secondImageUrl = "";
            thirdImageUrl = "";
        } else if (bigImages != null && bigImages.size() == 2) {
            firstImageUrl = bigImages.get(0);
            secondImageUrl = bigImages.get(1);
            thirdImageUrl = "";
        } else {
            firstImageUrl = basicCPUData.getThumbUrl();
            secondImageUrl = "";
            thirdImageUrl = "";
        }
    }

    private void bindContent(AQuery viewQuery) {
        if (viewQuery != null) {
            boolean isAd = "ad".equalsIgnoreCase(type);
            boolean isVideo = "video".equalsIgnoreCase(type);

            bindView(topText, viewQuery, title, 1);

            // The three-image row is used only when all three URLs are present. Otherwise the big
            // image shows the first URL, so two small images show only the first one, large.
            if (TextUtils.isEmpty(secondImageUrl) || TextUtils.isEmpty(thirdImageUrl)) {
                bindView(bigImage, viewQuery, firstImageUrl, 2);
                leftImage.setVisibility(View.GONE);
                middleImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
            } else {
                bindView(leftImage, viewQuery, firstImageUrl, 2);
                bindView(middleImage, viewQuery, secondImageUrl, 2);
                bindView(rightImage, viewQuery, thirdImageUrl, 2);
                bigImage.setVisibility(View.GONE);
            }
            playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);

            bindView(bottomFirstText, viewQuery, author, 1);
            bindView(bottomSecondText, viewQuery, infoText, 1);
        }
    }

    /**
     * The parameter holds a URL or a text depending on viewType: 1 sets it as text and 2 loads it
     * as an image. An empty value hides the view of either kind.
     */
    private void bindView(View view, AQuery viewQuery, String imageUrl, int viewType) {
        if (TextUtils.isEmpty(imageUrl)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (viewType == 1) {
                viewQuery.id(view).text(imageUrl);
            } else if (viewType == 2) {
                viewQuery = viewQuery.id(view);
                // The image is loaded with AQuery's memory cache off and file cache on. The bitmap
                // is set only if the view is still visible when it arrives, since a rebind may
                // have hidden it in the meantime.
                viewQuery.image(imageUrl, false, true, 0, 0,
                        new BitmapAjaxCallback() {
                            @Override
                            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                if (iv.getVisibility() == View.VISIBLE) {
                                    iv.setImageBitmap(bm);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the device's default time zone and shows the age in the largest
     * unit that fits, rounding down. A time in the future comes back unchanged. Example: 5400
     * seconds ago is under a day but at least an hour, giving 5400 / 3600 = 1 hour. 45 days ago is
     * 3888000 seconds, under a year, giving 3888000 / 2592000 = 1 month.
     */
    private String formatTime(String dateStr) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date parse = simpleDateFormat.parse(dateStr);
            if (parse == null) {
                return dateStr;
            }
            long curTime = System.currentTimeMillis();
            long targetTime = parse.getTime();
            if (curTime < targetTime) {
                return dateStr;
            }
            long elapsedSeconds = (curTime - targetTime) / 1000;
            if (elapsedSeconds < MINUTE_SECONDS) {
                return "刚刚";
            } else if (elapsedSeconds < HOUR_SECONDS) {
                return (int) (elapsedSeconds / MINUTE_SECONDS) + "分钟前";
            } else if (elapsedSeconds < DAY_SECONDS) {
                return (int) (elapsedSeconds / HOUR_SECONDS) + "小时前";
            } else if (elapsedSeconds < MONTH_SECONDS) {
                return (int) (elapsedSeconds / DAY_SECONDS) + "天前";
            } else if (elapsedSeconds < YEAR_SECONDS) {
                return (int) (elapsedSeconds / MONTH_SECONDS) + "月前";
            } else {
                return (int) (elapsedSeconds / YEAR_SECONDS) + "年前";
            }
        } catch (Throwable e) {
            // Catching Throwable covers both a ParseException and a null input, and either is
            // answered with the raw string.
            return dateStr;
        }
    }

    /**
     * Counts below 10000 are shown as they are, and negatives as 0. Larger counts are shown in
     * units of ten thousand, with one truncated decimal taken from the thousands digit. Example:
     * 123456 gives 12 with remainder 3456, so 12.3 plus the unit. 120000 has remainder 0 and shows
     * 12 with no decimal, while 100500 has remainder 500 and shows 10.0.
     */
    private String formatPlayCount(int playCount) {
        StringBuilder playCountBuilder = new StringBuilder("播放: ");
        if (playCount < 0) {
            playCountBuilder.append(0);
        } else if (playCount < 10000) {
            playCountBuilder.append(playCount);
        } else {
            playCountBuilder.append(playCount / 10000);
            int thousandNumber = playCount % 10000;
            if (thousandNumber > 0) {
                playCountBuilder.append(".").append(thousandNumber / 1000);
            }
            playCountBuilder.append("万");
        }
        return playCountBuilder.toString();
    }

}
