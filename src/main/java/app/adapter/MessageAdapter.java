/*
 * Renders a chat conversation of IMMessage items, choosing among seventeen row layouts from each
 * message's type, its attachment class and whether the current user sent it. getItemViewType
 * derives a numeric code through resolveViewType, and onCreateViewHolder turns that code into a
 * holder. onBindViewHolder then dispatches on the holder's class to bind the message and attach
 * the click listener. A single selectedPosition is passed to both audio holders, and changing it
 * rebinds every row. The message list can also be read or edited directly through getMessages, add
 * and removeItem.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.milavia.taohua.R;
import app.chat.holder.AudioMsgHolder;
import app.chat.holder.AudioViewHolder;
import app.chat.holder.CustomMessageSentHolder;
import app.chat.holder.FileMessageReceivedHolder;
import app.chat.holder.FileMessageSentHolder;
import app.chat.holder.FileViewHolder;
import app.chat.holder.ImageMessageReceivedHolder;
import app.chat.holder.ImageMessageSentHolder;
import app.chat.holder.LocationMsgHolder;
import app.chat.holder.LocationReadHolder;
import app.chat.holder.TextMessageReceivedHolder;
import app.chat.holder.TextMessageSentHolder;
import app.chat.holder.TipMessageHolder;
import app.chat.holder.VideoMessageReceivedHolder;
import app.chat.holder.VideoMessageSentHolder;
import app.chat.message.GiftAttachment;
import app.chat.message.GiftViewHolder;
import app.chat.message.NimMessageBuilder;
import app.chat.message.StickerAttachment;
import app.net.bean.attachment.CustomFileAttachment;

public class MessageAdapter extends BaseListAdapter<IMMessage, RecyclerView.ViewHolder> {

    /**
     * A value of -1 means no row is selected. Besides this field, only the two audio holders
     * receive the value, on each bind.
     */
    public int selectedPosition = -1; // 当前选中项的位置

    public MessageAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // These codes must match the ones returned by resolveViewType. A code produced there
        // without a case here falls through to the sent-text layout below.
        switch (viewType) {
            case 5:
                view = inflateItem(R.layout.item_chat_text_send, parent);
                return new TextMessageSentHolder(view);
            case 6:
                view = inflateItem(R.layout.item_chat_text_receive, parent);
                return new TextMessageReceivedHolder(view);
            case 7:
                view = inflateItem(R.layout.item_chat_tip, parent);
                return new TipMessageHolder(view);
            case 8:
                view = inflateItem(R.layout.item_chat_image_send, parent);
                return new ImageMessageSentHolder(view);
            case 9:
                view = inflateItem(R.layout.item_chat_image_receive, parent);
                return new ImageMessageReceivedHolder(view);

            case 10:
                view = inflateItem(R.layout.item_chat_file_send, parent);
                return new FileMessageSentHolder(view);
            case 11:
                view = inflateItem(R.layout.item_chat_file_receive, parent);
                return new FileMessageReceivedHolder(view);

            case 12:
                view = inflateItem(R.layout.item_chat_audio_view, parent);
                return new AudioViewHolder(view);
            case 13:
                view = inflateItem(R.layout.item_chat_audio_msg, parent);
                return new AudioMsgHolder(view);
            case 14:

                view = inflateItem(R.layout.item_chat_video_send, parent);
                return new VideoMessageSentHolder(view);
            case 15:
                view = inflateItem(R.layout.item_chat_video_receive, parent);
                return new VideoMessageReceivedHolder(view);

            case 16:
                view = inflateItem(R.layout.item_chat_location_view, parent);
                return new LocationReadHolder(view);
            case 17:
                view = inflateItem(R.layout.item_chat_location_msg, parent);
                return new LocationMsgHolder(view);
            case 18:
                view = inflateItem(R.layout.item_chat_file_msg, parent);
                return new CustomMessageSentHolder(view);
            case 19:
                view = inflateItem(R.layout.item_chat_file_view, parent);
                return new FileViewHolder(view);
            case 20:
                view = inflateItem(R.layout.item_chat_attachcment, parent);
                return new AttachmentViewHolder(view);
            case 21:
                view = inflateItem(R.layout.item_chat_gift_view_resv, parent);
                return new GiftViewHolder(view);

        }
        // Reached for any code not listed above, including the 0 that resolveViewType returns for
        // an image or custom message with an unrecognised attachment.
        view = inflateItem(R.layout.item_chat_text_send, parent);
        return new TextMessageSentHolder(view);

    }

    public void clearSelection() {
        // Returning early avoids rebinding every row when there is nothing to clear.
        if (selectedPosition == -1) {
            return; // 如果没有选中项，直接返回
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public final int resolveViewType(int position) {
        // The position indexes data directly. For each pair of codes, the first is used when the
        // current user sent the message and the second otherwise; for example, an image sent by
        // the current user resolves to 8, and one from another account resolves to 9.
        IMMessage item = data.get(position);

        MsgTypeEnum typeEnum = item.getMsgType();
        // This is true when NimMessageBuilder reports the sender's account as the current user.
        boolean isLeft = NimMessageBuilder.isCurrentUser(item.getFromAccount());
        if (typeEnum == MsgTypeEnum.text) {
            return isLeft ? 5 : 6;

        } else if (typeEnum == MsgTypeEnum.image || typeEnum == MsgTypeEnum.custom) {
            // Image and custom messages are told apart by attachment class rather than by message
            // type, so a custom message carrying an ImageAttachment still gets codes 8 or 9.
            MsgAttachment attachment = item.getAttachment();
            if (attachment instanceof ImageAttachment) {
                return isLeft ? 8 : 9;
            } else if (attachment instanceof CustomFileAttachment) {
                return isLeft ? 18 : 19;
            } else if (attachment instanceof StickerAttachment) {
                // Stickers take codes 10 and 11, which onCreateViewHolder maps to the file
                // holders; these are bound through bindImage.
                return isLeft ? 10 : 11;
            } else if (attachment instanceof GiftAttachment) {
                return isLeft ? 20 : 21;
            }
            // An image or custom message whose attachment matches none of the four classes gets 0,
            // which lands on the default sent-text layout.
            return 0;

        } else if (typeEnum == MsgTypeEnum.audio) {
            // Audio follows the same rule as the other pairs: 12 when the current user sent the
            // message, 13 otherwise.
            if (isLeft) {
                return 12;
            } else {
                return 13;
            }
        } else if (typeEnum == MsgTypeEnum.video) {
            return isLeft ? 14 : 15;
        } else if (typeEnum == MsgTypeEnum.location) {
            return isLeft ? 16 : 17;
        }

        // Any message type not tested above resolves to 7, the tip layout, regardless of the
        // sender.
        return 7;
    }

    public void setSelectedPosition(int position) {
        // Every row is rebound because only the new position is stored, so the previously selected
        // row can only be redrawn by a full refresh.
        this.selectedPosition = position;
        notifyDataSetChanged(); // 刷新 RecyclerView
    }

    public View inflateItem(int layout, ViewGroup parent) {
        View view = inflater.inflate(layout, parent, false);
        // This replaces the params produced by inflation, so every row spans the list's width and
        // sizes its height to its content, whatever the layout root declares.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(layoutParams);
        return view;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, IMMessage item, int position) {

        // Dispatch is by holder class, not by view code. A holder class missing from this chain is
        // left unbound, and each branch calls that holder's own binder name.
        if (holder instanceof TextMessageSentHolder) {
            TextMessageSentHolder holder1 = (TextMessageSentHolder) holder;
            holder1.bindText(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof TextMessageReceivedHolder) {
            TextMessageReceivedHolder holder1 = (TextMessageReceivedHolder) holder;
            holder1.bindText(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof CustomMessageSentHolder) {
            CustomMessageSentHolder holder1 = (CustomMessageSentHolder) holder;
            holder1.bind(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof FileViewHolder) {
            FileViewHolder holder1 = (FileViewHolder) holder;
            holder1.bind(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof ImageMessageSentHolder) {
            ImageMessageSentHolder holder1 = (ImageMessageSentHolder) holder;
            holder1.bind(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof ImageMessageReceivedHolder) {
            ImageMessageReceivedHolder holder1 = (ImageMessageReceivedHolder) holder;
            holder1.bind(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof FileMessageSentHolder) {
            FileMessageSentHolder holder1 = (FileMessageSentHolder) holder;
            holder1.bindImage(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof FileMessageReceivedHolder) {
            FileMessageReceivedHolder holder1 = (FileMessageReceivedHolder) holder;
            holder1.bindImage(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof AudioViewHolder) {
            AudioViewHolder holder1 = (AudioViewHolder) holder;
            // The audio holders are the only ones given selectedPosition along with the message.
            holder1.bind(context, item, selectedPosition);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof AudioMsgHolder) {
            AudioMsgHolder holder1 = (AudioMsgHolder) holder;
            holder1.bind(context, item, selectedPosition);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof VideoMessageSentHolder) {
            VideoMessageSentHolder holder1 = (VideoMessageSentHolder) holder;
            holder1.bind(context, item);
            // This holder takes its listener through setItemClickListener instead of
            // setOnItemClickListener.
            holder1.setItemClickListener(itemClickListener);
        } else if (holder instanceof VideoMessageReceivedHolder) {
            VideoMessageReceivedHolder holder1 = (VideoMessageReceivedHolder) holder;
            holder1.bindVideo(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof LocationReadHolder) {
            LocationReadHolder holder1 = (LocationReadHolder) holder;
            holder1.bind(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof LocationMsgHolder) {
            LocationMsgHolder holder1 = (LocationMsgHolder) holder;
            holder1.bind(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof TipMessageHolder) {
            TipMessageHolder holder1 = (TipMessageHolder) holder;
            // Tip rows are bound without a context and never receive a click listener.
            holder1.bind(item);
        } else if (holder instanceof AttachmentViewHolder) {
            AttachmentViewHolder holder1 = (AttachmentViewHolder) holder;
            holder1.bindMessage(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        } else if (holder instanceof GiftViewHolder) {
            GiftViewHolder holder1 = (GiftViewHolder) holder;
            holder1.bindMessage(context, item);
            holder1.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The code is computed per position from the message itself, so RecyclerView keeps a
        // separate recycling pool for each code.
        return resolveViewType(position);
    }

    public void notifyChanged(long uuid) {
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public List<IMMessage> getMessages() {
        // Returns the adapter's own list, not a copy, so changes made through it appear on the
        // next refresh.
        return data;
    }

    public void add(IMMessage message) {
        // Appends without any notify call, so the caller has to refresh the view afterwards.
        data.add(message);
    }

    /** position is an adapter position, as getItem takes it. */
    public void removeItem(int position) {
        // With one header, adapter position 3 removes data index 2. As with add, no notify call is
        // made here.
        data.remove(position - getHeaderCount());
    }
}
