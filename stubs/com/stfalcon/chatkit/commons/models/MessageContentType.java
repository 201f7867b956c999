// Stands in for the chatkit library's content-type markers (com.stfalcon.chatkit), which no
// registry here serves. Only the image type the app's messages use is declared.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    interface Image extends IMessage {
        String getImageUrl();
    }
}
