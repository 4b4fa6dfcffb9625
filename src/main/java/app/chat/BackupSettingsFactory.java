package app.chat;

import app.im.YunxinService;

public final class BackupSettingsFactory implements b4.a.a {

    public final b4.a.a<YunxinService> yunxinServiceProvider;

    public BackupSettingsFactory(b4.a.a<YunxinService> yunxinServiceProvider) {
        this.yunxinServiceProvider = yunxinServiceProvider;
    }

    /**
     * ChatViewModel depends only on the Yunxin service. Each call builds a new one.
     */
    @Override
    public Object get() {
        YunxinService yunxinService = yunxinServiceProvider.get();
        return new ChatViewModel(yunxinService);
    }
}
