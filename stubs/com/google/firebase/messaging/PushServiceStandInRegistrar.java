package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for push messaging's registration service (Firebase Cloud Messaging), which can't be reached
 * here. The served firebase-messaging hands token requests to a FirebaseInstanceIdInternal component when
 * one is registered; this registrar (listed in the manifest's ComponentDiscoveryService meta-data) gives it
 * one, so FirebaseMessaging.getToken() needs neither Google Play services nor the network. It issues one
 * token per installation, kept in the app's preferences until deleted. No push server here sends to it.
 */
public class PushServiceStandInRegistrar implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                .add(Dependency.required(Context.class))
                .factory(container -> new TokenService(container.get(Context.class)))
                .build());
    }

    static class TokenService implements FirebaseInstanceIdInternal {

        private static final String PREFERENCES = "push_service_stand_in";
        private static final String KEY_ID = "id";
        private static final String KEY_TOKEN = "token";

        private final SharedPreferences preferences;
        private final List<NewTokenListener> listeners = new CopyOnWriteArrayList<>();

        TokenService(Context context) {
            this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        }

        @Override
        public synchronized String getId() {
            String id = preferences.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_ID, id).apply();
            }
            return id;
        }

        /**
         * The installation's token; a new one is issued (and the listeners told) when there is none.
         */
        @Override
        public String getToken() {
            String token;
            synchronized (this) {
                token = preferences.getString(KEY_TOKEN, null);
                if (token != null) return token;
                token = getId() + ":" + UUID.randomUUID();
                preferences.edit().putString(KEY_TOKEN, token).apply();
            }
            for (NewTokenListener listener : listeners) {
                listener.onNewToken(token);
            }
            return token;
        }

        @Override
        public Task<String> getTokenTask() {
            return Tasks.forResult(getToken());
        }

        @Override
        public synchronized void deleteToken(String senderId, String scope) {
            preferences.edit().remove(KEY_TOKEN).apply();
        }

        @Override
        public void addNewTokenListener(NewTokenListener listener) {
            listeners.add(listener);
        }
    }
}
