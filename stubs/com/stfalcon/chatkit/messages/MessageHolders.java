package com.stfalcon.chatkit.messages;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.R;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Replaces the chatkit library's MessageHolders (chatkit, a chat UI library, is not served here): the
 * item layouts of the chat list for incoming and outgoing text and image messages, and the holder that
 * fills them. The layouts are the app's own; the holder reads the views with the ids messageText,
 * messageTime, messageUserAvatar and image where a layout has them.
 */
public class MessageHolders {

    static final int VIEW_TYPE_TEXT_MESSAGE = 131;
    static final int VIEW_TYPE_IMAGE_MESSAGE = 132;

    private int incomingTextLayout;
    private int outcomingTextLayout;
    private int incomingImageLayout;
    private int outcomingImageLayout;

    public MessageHolders setIncomingTextLayout(int layout) {
        this.incomingTextLayout = layout;
        return this;
    }

    public MessageHolders setOutcomingTextLayout(int layout) {
        this.outcomingTextLayout = layout;
        return this;
    }

    public MessageHolders setIncomingImageLayout(int layout) {
        this.incomingImageLayout = layout;
        return this;
    }

    public MessageHolders setOutcomingImageLayout(int layout) {
        this.outcomingImageLayout = layout;
        return this;
    }

    /**
     * Positive for incoming, negative for outgoing (the message's user id equals senderId). A message
     * with an image url is an image message, any other a text message.
     */
    int getViewType(IMessage message, String senderId) {
        boolean isOutcoming = message.getUser() != null && senderId != null
                && senderId.equals(message.getUser().getId());
        int type = message instanceof MessageContentType.Image
                && ((MessageContentType.Image) message).getImageUrl() != null
                ? VIEW_TYPE_IMAGE_MESSAGE : VIEW_TYPE_TEXT_MESSAGE;
        return isOutcoming ? -type : type;
    }

    ViewHolder<IMessage> getHolder(ViewGroup parent, int viewType, ImageLoader imageLoader) {
        int layout;
        if (Math.abs(viewType) == VIEW_TYPE_IMAGE_MESSAGE) {
            layout = viewType > 0 ? incomingImageLayout : outcomingImageLayout;
        } else {
            layout = viewType > 0 ? incomingTextLayout : outcomingTextLayout;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MessageViewHolder<>(view, imageLoader);
    }

    /**
     * Fills one message's item view: text, time (HH:mm), the author's avatar (hidden when there is
     * none) and the image of an image message.
     */
    public static class MessageViewHolder<MESSAGE extends IMessage> extends ViewHolder<MESSAGE> {

        private final ImageLoader imageLoader;
        private final TextView text;
        private final TextView time;
        private final ImageView userAvatar;
        private final ImageView image;

        public MessageViewHolder(View itemView, ImageLoader imageLoader) {
            super(itemView);
            this.imageLoader = imageLoader;
            text = itemView.findViewById(R.id.messageText);
            time = itemView.findViewById(R.id.messageTime);
            userAvatar = itemView.findViewById(R.id.messageUserAvatar);
            image = itemView.findViewById(R.id.image);
        }

        @Override
        public void onBind(MESSAGE message) {
            if (text != null) {
                text.setText(message.getText());
            }
            if (time != null) {
                time.setText(message.getCreatedAt() == null ? ""
                        : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt()));
            }
            if (userAvatar != null) {
                String avatar = message.getUser() == null ? null : message.getUser().getAvatar();
                boolean hasAvatar = imageLoader != null && !TextUtils.isEmpty(avatar);
                userAvatar.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
                if (hasAvatar) {
                    imageLoader.loadImage(userAvatar, avatar, null);
                }
            }
            if (image != null && imageLoader != null && message instanceof MessageContentType.Image) {
                imageLoader.loadImage(image, ((MessageContentType.Image) message).getImageUrl(), message);
            }
        }
    }
}
