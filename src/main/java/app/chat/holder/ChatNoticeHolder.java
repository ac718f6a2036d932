/*
 * Binds one notice row in a list: a sender avatar, an HTML title built from a JSON payload, an
 * optional content image, a formatted time, a deal status and a fire state. The constructor looks
 * up the child views once and makes this holder the click, long click and touch listener. Every
 * user action therefore goes to one AdapterView.OnItemClickListener, with the adapter position and
 * a numeric code in the id argument. bind rewrites each view from a MessageRecord and falls back
 * to resource icons chosen from the signed in user's gender.
 */
package app.chat.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.taohua.R;
import com.milavia.taohua.widget.RoundRectImageView;

import app.config.UserManager;
import app.net.bean.MediaPostParm;
import app.net.bean.MessageRecord;
import app.net.bean.UserInfo;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.ResourceUtil;

/**
 * Codes sent in the id argument are 0 for a row tap, 1 for the reply button, 2 for delete, 3 for
 * detail and 6 for the avatar. A long press sends -1, a finger going down on the content area
 * sends 4, and lifting or cancelling sends 5. The parent argument is always null.
 */
public class ChatNoticeHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    public RoundRectImageView avatarView;
    public TextView titleView;
    public FrameLayout touchContainer;
    public RoundRectImageView imageView;
    public TextView leftButton;
    public TextView deleteButton;
    public TextView detailButton;
    public TextView timeView;
    public LinearLayout dealStatusLayout;
    public TextView dealStatusView;
    public ImageView statusIcon;
    public ImageView statusBackground;
    public TextView fireText;

    /**
     * Single receiver for every event from this row; each handler checks it for null, so events
     * that arrive before setOnItemClickListener is called are dropped.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public ChatNoticeHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.iv_chat);
        titleView = itemView.findViewById(R.id.tv_title);
        touchContainer = itemView.findViewById(R.id.fl_content);
        imageView = itemView.findViewById(R.id.iv_content);
        statusIcon = itemView.findViewById(R.id.status_icon);
        statusBackground = itemView.findViewById(R.id.status_background);
        fireText = itemView.findViewById(R.id.read_mark);
        leftButton = itemView.findViewById(R.id.tv_reply_online);
        timeView = itemView.findViewById(R.id.tv_notice_time);
        dealStatusLayout = itemView.findViewById(R.id.ll_deal_status);
        dealStatusView = itemView.findViewById(R.id.tv_deal_status);
        deleteButton = itemView.findViewById(R.id.tv_delete);
        detailButton = itemView.findViewById(R.id.tv_detail);

        // Listeners are registered once per holder and not in bind, so the row index is read with
        // getAdapterPosition when the event fires rather than captured at bind time.
        avatarView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        touchContainer.setOnTouchListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; any view not listed, which here can only be
        // the row itself, reports code 0.
        switch (v.getId()){
            case R.id.tv_reply_online:
                if (itemClickListener != null){
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
                }
                break;
            case R.id.tv_delete:
                if (itemClickListener != null){
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 2);
                }
                break;
            case R.id.tv_detail:
                if (itemClickListener != null){
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 3);
                }
                break;
            case R.id.iv_chat:
                if (itemClickListener != null){
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 6);
                }
                break;
            default:
                if (itemClickListener != null){
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null){
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returns true so the long press is consumed and the release does not also deliver a code
        // 0 row tap.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down is reported as 4 and up or cancel as 5, so the listener can pair a press with its
        // release; other actions, such as move, are not reported.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (itemClickListener != null){
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 4);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (itemClickListener != null){
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 5);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the container's normal touch handling
        // still runs after the codes are sent.
        return false;
    }

    public void bind(Context context, MessageRecord msg){

        // The fallback avatar depends on the viewer: gender 2 selects the male default icon and
        // any other gender the female one; with no user info the id stays 0.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        int defaultIcon = 0;
        if (userInfo != null){
            defaultIcon = userInfo.getGender() == 2 ? R.mipmap.msg_male_default_icon : R.mipmap.msg_female_default_icon;
        }
        // A remote thumbnail is loaded with the gender icon and default_avatar as its two
        // fallbacks; without a thumbnail only the gender icon is shown.
        if (!TextUtils.isEmpty(msg.thumHeadImg)){
            ImageLoader.getInstance().loadImage(context, avatarView, msg.thumHeadImg, defaultIcon, R.mipmap.default_avatar);
        }
        else {
            ImageLoader.getInstance().loadResource(context, avatarView, defaultIcon);
        }

        // content stays empty, and so does the title, when extData is empty, fails to parse to a
        // MediaPostParm or carries no content text.
        String content = "";
        if (!TextUtils.isEmpty(msg.extData)){
            MediaPostParm postParm = JsonUtil.fromJson(msg.extData, MediaPostParm.class);
            if (postParm != null){
                // The content area is hidden when there is no thumbnail url, although the full
                // size oriImgUrl is what gets loaded below.
                touchContainer.setVisibility(TextUtils.isEmpty(postParm.thumImgUrl)? View.GONE : View.VISIBLE);
                // Sub type 201 loads blurred. It is also the only type that shows
                // the fire state views below.
                if (msg.subMsgType == 201){
                    ImageLoader.getInstance().loadImage(context, imageView, postParm.oriImgUrl, 50);
                }
                else {
                    ImageLoader.getInstance().loadImage(context, imageView, postParm.oriImgUrl);
                }

                String nickName = "";
                if (!TextUtils.isEmpty(msg.nickName)){
                    nickName = msg.nickName;
                }
                if (!TextUtils.isEmpty(postParm.content)){
                    // Replaces every ${nickName} placeholder with the sender's nickname, e.g.
                    // "${nickName} sent a gift" with nickname "abc" becomes "abc sent a gift";
                    // with no nickname the placeholder is simply removed.
                    content = postParm.content.replace("${nickName}", nickName);
                }
            }
        }
        // The content is parsed as HTML so the payload can carry markup; empty content sets an
        // empty title without parsing.
        titleView.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
        // Reformats the server timestamp string, keeping month, day, hour and minute and dropping
        // the year and seconds.
        timeView.setText(DateUtils.convert(msg.createTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));

        // The deal status layout is shown only for status 1, while statuses 2 and 3 each set a
        // label and a colour on dealStatusView; any other status leaves the label empty and
        // hidden.
        dealStatusLayout.setVisibility(msg.dealStatus == 1 ? View.VISIBLE : View.GONE);

        String statusText = "";
        if (msg.dealStatus == 2){
            statusText = ResourceUtil.getStringRes(R.string.deal_statu_2);
            dealStatusView.setTextColor(ResourceUtil.getColor(R.color.grey_3));
        }
        else if (msg.dealStatus == 3){
            statusText = ResourceUtil.getStringRes(R.string.deal_statu_3);
            dealStatusView.setTextColor(ResourceUtil.getColor(R.color.pink_few_dark));
        }
        dealStatusView.setText(statusText);
        dealStatusView.setVisibility(TextUtils.isEmpty(statusText) ? View.GONE : View.VISIBLE);

        // Icon, background, label and colour for the fire state are set for every message, so
        // nothing carries over from the message previously bound to this row; they are then hidden
        // below unless the sub type is 201.
        statusIcon.setImageResource(msg.fired? R.drawable.fire_icon : R.drawable.warn_icon);
        statusBackground.setBackgroundResource(msg.fired? R.drawable.state_back : R.drawable.state_back2);

        fireText.setText(msg.fired ? R.string.fired : R.string.un_fired);
        fireText.setTextColor(msg.fired ? ResourceUtil.getColor(R.color.red) : ResourceUtil.getColor(R.color.yellow_top));

        // fire state is only shown for sub type 201
        statusIcon.setVisibility(msg.subMsgType == 201 ? View.VISIBLE : View.GONE);
        fireText.setVisibility(msg.subMsgType == 201 ? View.VISIBLE : View.GONE);
        statusBackground.setVisibility(msg.subMsgType == 201 ? View.VISIBLE : View.GONE);
    }
}
