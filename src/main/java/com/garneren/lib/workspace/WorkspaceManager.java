/*
 * Performs one-time library setup through a single shared instance: init registers the DBFlow
 * database holder with FlowManager and starts Tangram with an image setter. The setter logs each
 * request and then picks a source. One specific background URL loads over the network with a fixed
 * placeholder. A URL that CellUtils maps to a resource id loads that local resource. Any other URL
 * loads over the network with a placeholder.
 */
package com.garneren.lib.workspace;

import android.content.Context;
import android.widget.ImageView;

import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.workspace.validation.CellUtils;
import com.raizlabs.android.dbflow.config.BusinessBaseGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

public class WorkspaceManager {
    private static final WorkspaceManager instance = new WorkspaceManager();

    public static WorkspaceManager getInstance() {
        return instance;
    }

    public void init(Context context) {

        FlowManager.init(new FlowConfig.Builder(context).addDatabaseHolder
                (BusinessBaseGeneratedDatabaseHolder.class).build());

        TangramBuilder.init(context, new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view,
                    String url) {
                LogUtils.d("DynamicPageManager", "正在加载图片?url=" + url);
                LogUtils.d("DynamicPageManager", "正在加载图片?width=" + view.getWidth() + "&height=" + view
                        .getHeight()
                        + "&measuredWidth=" + view.getMeasuredWidth()
                        + "&measuredHeight=" + view.getMeasuredHeight()
                        + "&maxWidth=" + view.getMaxWidth()
                        + "&maxHeight=" + view.getMaxHeight());

                Integer resId = CellUtils.getImageResId(context, url);
                // A view can carry its own placeholder drawable as a tag. Without one, the generic
                // error drawable is passed in both placeholder arguments.
                Integer defaultImage = (Integer) view.getTag(R.integer.tag_key_default_image);
                if (defaultImage == null) {
                    defaultImage = R.drawable.ic_img_error_44;
                }
                // The main page background uses a transparent placeholder
                if (url.contains("assets.example/static/config/bg_main_right.png")) {
                    defaultImage = R.drawable.bg_00000000;
                    ImageLoader.getInstance()
                            .loadWithPlaceholderSize(url, view, (int) defaultImage, (int) defaultImage, 0);
                    return;
                }
                if (resId != null) {
                    ImageLoader.getInstance()
                            .loadResource(resId.intValue(), view);
                } else {
                    ImageLoader.getInstance()
                            .loadWithPlaceholderSize(url, view, (int) defaultImage, (int) defaultImage, 0);
                }

            }
        }, ImageView.class);
    }

    /**
     * The constructor is private so the eagerly created instance stays the only one.
     */
    private WorkspaceManager() {
    }
}
