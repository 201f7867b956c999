// Stands in for the chatkit library's message interface (com.stfalcon.chatkit), which no
// registry here serves. Only the members the app's messages implement are declared.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
