// Stands in for the chatkit library's user interface (com.stfalcon.chatkit), which no registry
// here serves. Only the members the app's chat users implement are declared.
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
