/*
 * Loads pictures into a Fresco SimpleDraweeView. Every loadView overload ends in the
 * three-argument one, which sets the placeholder and builds a controller with an optional
 * low-resolution request and a main request. Each request's url first goes through Net.serverUrl
 * and takes the postprocessor and resize options set at that moment, so those setters must be
 * called before loadView.
 */
package net.duohuo.core.fresco;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import net.duohuo.core.net.Net;

/**
 * A Fresco image: a url (sent through {@link Net#serverUrl}) with a placeholder, optionally round,
 * rounded or post-processed.
 */
public class FrescoImageView extends SimpleDraweeView {

    /**
     * Applied only to requests built after it is set.
     */
    Postprocessor postprocessor;

    ResizeOptions resizeOptions;

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadView(String url) {
        // Placeholder 0 keeps the placeholder the hierarchy already has.
        loadView(null, url, 0);
    }

    public void loadView(String url, int placeholder) {
        loadView(null, url, placeholder);
    }

    public void loadView(String url, int placeholder, boolean circle) {
        // Circle rounding stays on the hierarchy for later loads; passing false does not remove
        // rounding set before.
        if (circle) {
            getHierarchy().setRoundingParams(RoundingParams.asCircle());
        }
        loadView(null, url, placeholder);
    }

    /**
     * Shows the low-resolution url first, then the url.
     */
    public void loadView(String lowUrl, String url, int placeholder) {
        if (placeholder != 0) {
            getHierarchy().setPlaceholderImage(placeholder);
        }
        // Passing the old controller lets Fresco reuse it when the view is rebound, as in lists.
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setLowResImageRequest(request(lowUrl))
                .setImageRequest(request(url))
                .build());
    }

    private ImageRequest request(String url) {
        // A null or empty url gives no request, so with no lowUrl only the main image is fetched.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(Net.serverUrl(url)))
                .setPostprocessor(postprocessor)
                .setResizeOptions(resizeOptions)
                .build();
    }

    /**
     * Rounds the corners by radius pixels.
     */
    public void asCircle(int radius) {
        // Sets the same radius on every corner, replacing any circle rounding set before.
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }

    /**
     * Decodes the pictures at this size (pixels).
     */
    public void setWidthAndHeight(int width, int height) {
        // A width or height of 0 or less turns resizing off.
        resizeOptions = width > 0 && height > 0 ? new ResizeOptions(width, height) : null;
    }

    public void setPostProcessor(Postprocessor postprocessor) {
        this.postprocessor = postprocessor;
    }
}
