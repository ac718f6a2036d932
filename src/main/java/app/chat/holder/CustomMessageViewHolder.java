/*
 * Renders a custom chat message built from a JSON extData payload. It shows a title with the
 * sender's nickname filled in and a send time, and can also show an image bubble, a tap-to-show
 * link and a video icon. bind stores the message and context, and onClick reuses them to parse the
 * same payload again when the link is tapped. Clicks and long presses all go to one
 * AdapterView.OnItemClickListener, and the id argument tells them apart: 1 for the bubble, 0 for
 * the rest of the row and -1 for a long press.
 */
package app.chat.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.RoundRectImageView;

import app.net.bean.MediaPostParm;
import app.net.bean.MessageRecord;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;

public class CustomMessageViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    /**
     * These field initializers run after super(itemView) has returned, so itemView is already set
     * when the lookups happen.
     */
    public TextView timeView=itemView.findViewById(R.id.msg_time_view);
    public TextView titleView=itemView.findViewById(R.id.msg_title_view);
    public FrameLayout bubbleView=itemView.findViewById(R.id.msg_container);
    public RoundRectImageView imageView=itemView.findViewById(R.id.cover_view);
    public ImageView videoIconView=itemView.findViewById(R.id.video_icon_view);
    public TextView linkView=itemView.findViewById(R.id.link_view);
    public Context context;
    public MessageRecord message;

    public CustomMessageViewHolder(View itemView) {
        super(itemView);
        bubbleView.setOnClickListener(this);
        linkView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }
    public AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the link reveals the bubble and loads the image that bind left unloaded for
            // these message types. It does nothing until bind has stored a message with a payload.
            case R.id.link_view:
                if(message!=null&&!TextUtils.isEmpty(message.extData)){
                    MediaPostParm item=JsonUtil.fromJson(message.extData, MediaPostParm.class);
                    if(item!=null){
                        bubbleView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(context,imageView,item.imgUrl);
                    }

                }
                break;
            case R.id.msg_container:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null,v,getAdapterPosition(),1);
                }
                break;
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null,v,getAdapterPosition(),0);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null,v,getAdapterPosition(),-1);
        }
        return true;
    }


    public void bind(Context context, MessageRecord message){
        this.message=message;
        this.context=context;
        // The optional views are hidden first, so a recycled row never keeps the previous
        // message's bubble, link or video icon.
        bubbleView.setVisibility(View.GONE);
        linkView.setVisibility(View.GONE);
        videoIconView.setVisibility(View.GONE);
        String titleText="";
        if(!TextUtils.isEmpty(message.extData)){
            MediaPostParm item= JsonUtil.fromJson(message.extData, MediaPostParm.class);
            if(item!=null){
                // A missing nickname becomes an empty string, so the placeholder is removed
                // instead of being left in the text.
                String name=TextUtils.isEmpty(message.nickName)?"":message.nickName;
                if(!TextUtils.isEmpty(item.content)){
                    // Every "${nickName}" is replaced: content "${nickName} sent a gift" with
                    // nickname Ann gives "Ann sent a gift". The result is then parsed as HTML
                    // below.
                    titleText=item.content.replace("${nickName}",name);
                }
                if(!TextUtils.isEmpty(item.imgUrl)){
                    // these message types only show a link; the image is loaded when it is tapped
                    if(message.subMsgType==502||message.subMsgType==503||message.subMsgType==507){
                        linkView.setVisibility(View.VISIBLE);
                    }else{
                        bubbleView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(context,imageView,item.imgUrl);
                    }
                }
                // The video icon shows whenever the payload has a videoUrl, whichever way the
                // image was handled.
                videoIconView.setVisibility(TextUtils.isEmpty(item.videoUrl)?View.GONE:View.VISIBLE);
            }
        }
        titleView.setText(TextUtils.isEmpty(titleText)?"":Html.fromHtml(titleText));
        // createTime is expected in the full year-to-seconds pattern and is shown as month-day
        // hour:minute.
        timeView.setText(DateUtils.convert(message.createTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
    }
}
