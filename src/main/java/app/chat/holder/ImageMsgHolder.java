/*
 * Shows an image from a ContentLink through Glide. Taps on the image go to an OnItemClickListener
 * with id 0 and the holder's adapter position.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.ResizableImageView;

import app.program.model.ContentLink;
import com.bumptech.glide.Glide;

public class ImageMsgHolder
        extends BaseViewHolder
        implements View.OnClickListener {

    public ResizableImageView imageView;
    public AdapterView.OnItemClickListener itemClickListener;

    public ImageMsgHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageView);
        imageView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Only imageView registers this listener, so the switch needs just one case.
        switch (v.getId()) {
            case R.id.imageView: {
                AdapterView.OnItemClickListener listener = itemClickListener;
                if (listener != null) {
                    // Nothing is sent while no listener is set.
                    listener.onItemClick(null, v, getAdapterPosition(), 0);
                }
            }
            break;
        }
    }

    public void bind(Context context, ContentLink contentLink) {
        // A null link skips loading and leaves the view's current image in place.
        if (contentLink != null) {
            Glide.with(context).load(contentLink.img).into(imageView);
        }
    }
}
