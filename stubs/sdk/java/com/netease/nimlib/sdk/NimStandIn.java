// Stand-in for the NIM IM service behind NIMClient: an in-process IM with no server. It keeps the
// sign-in state, a message store per session, recent contacts with unread counts, the observers,
// and posts status-bar notifications for incoming messages. Everything is delivered on the main
// thread. Messages and custom notifications that arrive while signed out wait, and are delivered
// shortly (OFFLINE_SYNC_DELAY_MS) after the next sign-in, as offline ones are.
//
// Hook for tests and the backend bridge: receiveTextMessage / receiveCustomMessage /
// deliverMessage bring in a message from another account, receiveCustomNotification /
// deliverCustomNotification a custom notification, clickMixPushNotification a tap on a vendor push;
// setTokenVerifier decides which account/token pairs may sign in (default: any non-empty pair);
// messages / status / reset inspect and clear the state.
package com.netease.nimlib.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NimStandIn {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_REJECTED = 401;
    public static final int CODE_NOT_LOGGED_IN = 403;
    public static final int CODE_EXCEPTION = 1000;
    /** The extra of the notification's intent: an ArrayList of the IMMessages it shows. */
    public static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    public static final long OFFLINE_SYNC_DELAY_MS = 100;
    private static final String CHANNEL_ID = "nim_message";
    private static final int NOTIFICATION_ID = 0x4e494d;

    /** Decides whether an account/token pair may sign in. */
    public interface TokenVerifier {
        boolean verify(String account, String token);
    }

    static volatile StatusBarNotificationConfig notificationConfig;
    static volatile boolean notificationsOn;
    /** Set through NIMPushClient.registerMixPushMessageHandler. */
    public static volatile MixPushMessageHandler mixPushHandler;

    private static final Object lock = new Object();
    private static Context context;
    private static TokenVerifier tokenVerifier;
    private static MsgAttachmentParser parser;
    private static StatusCode status = StatusCode.UNLOGIN;
    private static String account;
    private static String chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
    /**
     * Kept in memory only, so message history and recent contacts are gone when the process ends,
     * unlike the NIM SDK, which keeps them in a local database.
     */
    private static final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
    private static final Map<String, Contact> contacts = new LinkedHashMap<>();
    private static final List<IMMessage> offlineMessages = new ArrayList<>();
    private static final List<CustomNotification> offlineNotifications = new ArrayList<>();
    private static final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<RecentContact>>> contactObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private static final Services services = new Services();

    private NimStandIn() {
    }

    // ---- hook ----

    public static void setTokenVerifier(TokenVerifier verifier) {
        synchronized (lock) {
            tokenVerifier = verifier;
        }
    }

    /** A text message from fromAccount to the signed-in user. */
    public static IMMessage receiveTextMessage(String fromAccount, String text) {
        Message message = new Message(fromAccount, SessionTypeEnum.P2P, fromAccount, text, null);
        deliverMessage(message);
        return message;
    }

    /** A custom message whose attachment JSON is read by the registered attachment parser. */
    public static IMMessage receiveCustomMessage(String fromAccount, String attachJson) {
        Message message = new Message(fromAccount, SessionTypeEnum.P2P, fromAccount, null, null);
        message.attachJson = attachJson;
        message.msgType = MsgTypeEnum.custom;
        deliverMessage(message);
        return message;
    }

    public static void deliverMessage(IMMessage message) {
        List<IMMessage> batch = new ArrayList<>();
        synchronized (lock) {
            if (status != StatusCode.LOGINED) {
                offlineMessages.add(message);
                return;
            }
            batch.add(message);
        }
        storeIncoming(batch);
    }

    /** A custom notification whose pushPayload is the given JSON object (nested objects become maps). */
    public static CustomNotification receiveCustomNotification(String fromAccount, String content, String pushPayloadJson) {
        CustomNotification notification = new CustomNotification();
        notification.setFromAccount(fromAccount);
        notification.setContent(content);
        if (pushPayloadJson != null) {
            try {
                notification.setPushPayload(toMap(new JSONObject(pushPayloadJson)));
            } catch (JSONException e) {
                throw new IllegalArgumentException("pushPayload is not a JSON object", e);
            }
        }
        deliverCustomNotification(notification);
        return notification;
    }

    public static void deliverCustomNotification(final CustomNotification notification) {
        synchronized (lock) {
            if (status != StatusCode.LOGINED) {
                offlineNotifications.add(notification);
                return;
            }
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<CustomNotification> observer : notificationObservers) {
                    observer.onEvent(notification);
                }
            }
        });
    }

    /** A tap on a vendor-push notification; false when no handler is set or it declines. */
    public static boolean clickMixPushNotification(Context context, Map<String, String> payload) {
        MixPushMessageHandler handler = mixPushHandler;
        return handler != null && handler.onNotificationClicked(context, payload);
    }

    /** The stored messages of one session, oldest first. */
    public static List<IMMessage> messages(String sessionId) {
        synchronized (lock) {
            List<IMMessage> list = sessions.get(sessionId);
            return list == null ? new ArrayList<IMMessage>() : new ArrayList<>(list);
        }
    }

    public static StatusCode status() {
        synchronized (lock) {
            return status;
        }
    }

    public static String currentAccount() {
        synchronized (lock) {
            return account;
        }
    }

    /** Forgets everything: sign-in, messages, observers, settings. */
    public static void reset() {
        synchronized (lock) {
            status = StatusCode.UNLOGIN;
            account = null;
            chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
            sessions.clear();
            contacts.clear();
            offlineMessages.clear();
            offlineNotifications.clear();
            tokenVerifier = null;
            parser = null;
        }
        statusObservers.clear();
        messageObservers.clear();
        contactObservers.clear();
        notificationObservers.clear();
        notificationConfig = null;
        notificationsOn = false;
        mixPushHandler = null;
    }

    /** Builds a message of the given session (MessageBuilder and the hook use this). */
    public static IMMessage newMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount,
                                       String text, MsgAttachment attachment) {
        return new Message(sessionId, sessionType, fromAccount, text, attachment);
    }

    // ---- SDK side ----

    static void init(Context ctx, LoginInfo loginInfo, SDKOptions options) {
        synchronized (lock) {
            context = ctx == null ? null : ctx.getApplicationContext();
        }
        if (options != null && options.statusBarNotificationConfig != null) {
            notificationConfig = options.statusBarNotificationConfig;
        }
        if (loginInfo != null) {
            services.login(loginInfo);
        }
    }

    static Object service(Class<?> type) {
        if (type.isInstance(services)) {
            return services;
        }
        // Only AuthService, AuthServiceObserver, MsgService and MsgServiceObserve are served. Any
        // other NIM SDK service, such as TeamService, throws here instead of being returned.
        throw new IllegalArgumentException("no such service: " + type.getName());
    }

    private static void setStatus(final StatusCode newStatus) {
        synchronized (lock) {
            if (status == newStatus) {
                return;
            }
            status = newStatus;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                for (Observer<StatusCode> observer : statusObservers) {
                    observer.onEvent(newStatus);
                }
            }
        });
    }

    private static void storeIncoming(final List<IMMessage> batch) {
        final List<RecentContact> changed = new ArrayList<>();
        final ArrayList<IMMessage> toNotify = new ArrayList<>();
        synchronized (lock) {
            for (IMMessage message : batch) {
                Contact contact = store(message);
                boolean open = message.getSessionId() != null && message.getSessionId().equals(chattingAccount);
                if (!open) {
                    contact.unread++;
                    toNotify.add(message);
                }
                changed.remove(contact);
                changed.add(contact);
            }
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                List<IMMessage> received = Collections.unmodifiableList(new ArrayList<>(batch));
                for (Observer<List<IMMessage>> observer : messageObservers) {
                    observer.onEvent(received);
                }
                notifyContacts(changed);
                showNotification(toNotify);
            }
        });
    }

    private static Contact store(IMMessage message) {
        String sessionId = message.getSessionId();
        List<IMMessage> list = sessions.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(sessionId, list);
        }
        list.add(message);
        Contact contact = contacts.get(sessionId);
        if (contact == null) {
            contact = new Contact(sessionId, message.getSessionType());
            contacts.put(sessionId, contact);
        }
        contact.last = message;
        return contact;
    }

    private static void notifyContacts(List<RecentContact> changed) {
        if (changed.isEmpty()) {
            return;
        }
        List<RecentContact> list = Collections.unmodifiableList(new ArrayList<>(changed));
        for (Observer<List<RecentContact>> observer : contactObservers) {
            observer.onEvent(list);
        }
    }

    private static void clearUnread(String sessionId) {
        final List<RecentContact> changed = new ArrayList<>();
        synchronized (lock) {
            Contact contact = contacts.get(sessionId);
            if (contact != null && contact.unread > 0) {
                contact.unread = 0;
                changed.add(contact);
            }
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                notifyContacts(changed);
            }
        });
    }

    private static void showNotification(ArrayList<IMMessage> messages) {
        Context ctx;
        synchronized (lock) {
            ctx = context;
        }
        StatusBarNotificationConfig config = notificationConfig;
        if (!notificationsOn || ctx == null || config == null || config.notificationEntrance == null || messages.isEmpty()) {
            return;
        }
        try {
            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(ctx, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(ctx);
            }
            Intent intent = new Intent(ctx, config.notificationEntrance);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(EXTRA_NOTIFY_CONTENT, messages);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            IMMessage last = messages.get(messages.size() - 1);
            String text = last.getContent() != null ? last.getContent() : "New message";
            builder.setSmallIcon(config.notificationSmallIconId != 0 ? config.notificationSmallIconId : android.R.drawable.stat_notify_chat)
                    .setContentTitle(last.getFromAccount())
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(ctx, 0, intent, flags))
                    .setDefaults((config.ring ? Notification.DEFAULT_SOUND : 0) | (config.vibrate ? Notification.DEFAULT_VIBRATE : 0));
            manager.notify(NOTIFICATION_ID, builder.build());
        } catch (RuntimeException e) {
            // No notification service, or vibration not permitted: the message itself is kept.
            e.printStackTrace();
        }
    }

    private static void flushOffline() {
        final List<IMMessage> messages;
        final List<CustomNotification> notifications;
        synchronized (lock) {
            if (status != StatusCode.LOGINED) {
                return;
            }
            messages = new ArrayList<>(offlineMessages);
            notifications = new ArrayList<>(offlineNotifications);
            offlineMessages.clear();
            offlineNotifications.clear();
        }
        if (!messages.isEmpty()) {
            storeIncoming(messages);
        }
        for (CustomNotification notification : notifications) {
            deliverCustomNotification(notification);
        }
    }

    static void onMain(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            task.run();
        } else {
            new Handler(main).post(task);
        }
    }

    private static void post(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toPlain(object.get(key)));
        }
        return map;
    }

    private static Object toPlain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The result of one request; the callback runs on the main thread, once. */
    static final class Future<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private boolean delivered;
        private boolean aborted;
        private T result;
        private int code;
        private Throwable error;

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            deliverIfReady();
        }

        @Override
        public synchronized boolean abort() {
            if (delivered) {
                return false;
            }
            aborted = true;
            return true;
        }

        synchronized void succeed(T value) {
            finish(CODE_SUCCESS, value, null);
        }

        synchronized void fail(int failCode) {
            finish(failCode, null, null);
        }

        private void finish(int resultCode, T value, Throwable throwable) {
            if (done) {
                return;
            }
            done = true;
            code = resultCode;
            result = value;
            error = throwable;
            deliverIfReady();
        }

        private void deliverIfReady() {
            if (!done || callback == null || delivered || aborted) {
                return;
            }
            delivered = true;
            final RequestCallback<T> cb = callback;
            final int c = code;
            final T r = result;
            final Throwable e = error;
            post(new Runnable() {
                @Override
                public void run() {
                    if (e != null) {
                        cb.onException(e);
                    } else if (c == CODE_SUCCESS) {
                        cb.onSuccess(r);
                    } else {
                        cb.onFailed(c);
                    }
                }
            }, 0);
        }
    }

    /** A stored message; a custom message keeps its attachment JSON, so it survives serialization. */
    static final class Message implements IMMessage {
        private static final long serialVersionUID = 1L;
        private final String uuid = UUID.randomUUID().toString();
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private String fromAccount;
        private MsgTypeEnum msgType;
        private final String content;
        private String attachJson;
        private transient MsgAttachment attachment;
        private final long time = System.currentTimeMillis();

        Message(String sessionId, SessionTypeEnum sessionType, String fromAccount, String content, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.sessionType = sessionType == null ? SessionTypeEnum.P2P : sessionType;
            this.fromAccount = fromAccount;
            this.content = content;
            this.attachment = attachment;
            // Only text and custom types arise here. The NIM SDK's image, audio, video, file and
            // location messages are never built.
            this.msgType = attachment != null ? MsgTypeEnum.custom : MsgTypeEnum.text;
            if (attachment != null) {
                try {
                    attachJson = attachment.toJson(true);
                } catch (RuntimeException e) {
                    attachJson = null;
                }
            }
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public synchronized MsgAttachment getAttachment() {
            if (attachment == null && attachJson != null) {
                MsgAttachmentParser p;
                synchronized (lock) {
                    p = parser;
                }
                if (p != null) {
                    attachment = p.parse(attachJson);
                }
            }
            return attachment;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof IMMessage && uuid.equals(((IMMessage) other).getUuid());
        }

        @Override
        public int hashCode() {
            return uuid.hashCode();
        }

        @Override
        public String toString() {
            return "IMMessage(" + fromAccount + " -> " + sessionId + ", " + msgType + ", "
                    + (content != null ? content : attachJson) + ")";
        }
    }

    /** A session's entry in the recent-contact list. */
    static final class Contact implements RecentContact {
        private final String contactId;
        private final SessionTypeEnum sessionType;
        IMMessage last;
        int unread;

        Contact(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return last == null ? null : last.getMsgType();
        }

        @Override
        public String getContent() {
            return last == null ? null : last.getContent();
        }

        @Override
        public MsgAttachment getAttachment() {
            return last == null ? null : last.getAttachment();
        }

        @Override
        public long getTime() {
            return last == null ? 0 : last.getTime();
        }

        @Override
        public int getUnreadCount() {
            synchronized (lock) {
                return unread;
            }
        }

        @Override
        public String toString() {
            return "RecentContact(" + contactId + ", unread=" + unread + ")";
        }
    }

    /** The services handed out by NIMClient.getService. */
    static final class Services implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve {
        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            final Future<LoginInfo> future = new Future<>();
            setStatus(StatusCode.LOGINING);
            post(new Runnable() {
                @Override
                public void run() {
                    boolean accepted;
                    synchronized (lock) {
                        accepted = info != null && !empty(info.getAccount()) && !empty(info.getToken())
                                && (tokenVerifier == null || tokenVerifier.verify(info.getAccount(), info.getToken()));
                        if (accepted) {
                            account = info.getAccount();
                        }
                    }
                    if (!accepted) {
                        setStatus(StatusCode.UNLOGIN);
                        future.fail(CODE_REJECTED);
                        return;
                    }
                    setStatus(StatusCode.LOGINED);
                    future.succeed(info);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            flushOffline();
                        }
                    }, OFFLINE_SYNC_DELAY_MS);
                }
            }, 0);
            return future;
        }

        @Override
        public void logout() {
            synchronized (lock) {
                account = null;
            }
            setStatus(StatusCode.UNLOGIN);
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            toggle(statusObservers, observer, register);
        }

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            toggle(messageObservers, observer, register);
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            toggle(contactObservers, observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            toggle(notificationObservers, observer, register);
        }

        private static <T> void toggle(List<Observer<T>> list, Observer<T> observer, boolean register) {
            if (observer == null) {
                return;
            }
            if (register) {
                if (!list.contains(observer)) {
                    list.add(observer);
                }
            } else {
                list.remove(observer);
            }
        }

        @Override
        public void setChattingAccount(String chatting, SessionTypeEnum sessionType) {
            synchronized (lock) {
                chattingAccount = chatting == null ? MSG_CHATTING_ACCOUNT_NONE : chatting;
            }
            if (chatting != null && !chatting.equals(MSG_CHATTING_ACCOUNT_NONE)) {
                clearUnread(chatting);
            }
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser attachmentParser) {
            synchronized (lock) {
                parser = attachmentParser;
            }
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum sessionType, long beforeTime, int limit) {
            Future<List<IMMessage>> future = new Future<>();
            List<IMMessage> older = new ArrayList<>();
            for (IMMessage message : messages(sessionId)) {
                if (beforeTime <= 0 || message.getTime() < beforeTime) {
                    older.add(message);
                }
            }
            int from = limit > 0 ? Math.max(0, older.size() - limit) : 0;
            future.succeed(new ArrayList<>(older.subList(from, older.size())));
            return future;
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            Future<List<RecentContact>> future = new Future<>();
            List<RecentContact> list;
            synchronized (lock) {
                list = new ArrayList<RecentContact>(contacts.values());
            }
            Collections.sort(list, new Comparator<RecentContact>() {
                @Override
                public int compare(RecentContact a, RecentContact b) {
                    return Long.compare(b.getTime(), a.getTime());
                }
            });
            future.succeed(list);
            return future;
        }

        @Override
        public int getTotalUnreadCount() {
            synchronized (lock) {
                int total = 0;
                for (Contact contact : contacts.values()) {
                    total += contact.unread;
                }
                return total;
            }
        }

        @Override
        public void clearUnreadCount(String sessionId, SessionTypeEnum sessionType) {
            clearUnread(sessionId);
        }

        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message) {
            Future<Void> future = new Future<>();
            final List<RecentContact> changed = new ArrayList<>();
            synchronized (lock) {
                if (status != StatusCode.LOGINED) {
                    future.fail(CODE_NOT_LOGGED_IN);
                    return future;
                }
                if (message instanceof Message && ((Message) message).fromAccount == null) {
                    ((Message) message).fromAccount = account;
                }
                // Stored in this process only. The NIM SDK sends the message through its server to
                // the other account, but here it reaches no recipient, and message observers are
                // not told about it; only recent-contact observers are.
                changed.add(store(message));
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    notifyContacts(changed);
                }
            });
            future.succeed(null);
            return future;
        }
    }
}
