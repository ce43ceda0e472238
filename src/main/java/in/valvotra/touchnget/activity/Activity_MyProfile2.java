/*
 * Shows a fixed contact image in a TouchImageView on a SwipeBackActivity whose drag edge is the
 * top. Glide decodes the drawable as a bitmap and places it in the view, and a toast appears only
 * if building the load request throws.
 */
package in.valvotra.touchnget.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import in.valvotra.touchnget.R;
import in.valvotra.touchnget.other.SwipeBackActivity;
import in.valvotra.touchnget.other.SwipeBackLayout;
import in.valvotra.touchnget.other.TouchImageView;

public class Activity_MyProfile2 extends SwipeBackActivity {
    TouchImageView imgtouchimage;

    private ScaleGestureDetector mScaleGestureDetector;
    private float mScaleFactor = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fragment__myprofile2);
        // The drag edge is set right after the layout, before any view is looked up.
        setDragEdge(SwipeBackLayout.DragEdge.TOP);

        imgtouchimage = (TouchImageView)findViewById(R.id.imgtouchimage);

        try {
            // Decodes the drawable resource as a bitmap with full disk caching: a transparent
            // placeholder while loading, noimage on error, and no fade animation.
            Glide.with(this)
                    .load(R.drawable.contacts1)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.noimage)
                    .placeholder(R.drawable.transparent)
                    .dontAnimate()
                    .into(new BitmapImageViewTarget(imgtouchimage) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            // The bitmap is set directly instead of calling the parent method,
                            // which also keeps Glide's animation step from running.
                            imgtouchimage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // The parent handles failures by showing the noimage error drawable
                            // set above.
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });

        } catch (Exception ex) {
            // Only exceptions thrown while the request is built reach this block; failures during
            // loading go to onLoadFailed.
            ex.printStackTrace();
            Toast.makeText(Activity_MyProfile2.this,"error",Toast.LENGTH_SHORT).show();
        }

    }
}
