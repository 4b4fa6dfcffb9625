/*
 * Wraps a single Yunxin service provider and turns each get() call into a new ChatViewModel built
 * around that service; the typed Provider<ChatViewModel> lets callers skip a cast.
 */
package app.chat;

import javax.inject.Provider;

import app.im.YunxinService;

public final class BackupSettingsFactory implements Provider<ChatViewModel> {

    public final Provider<YunxinService> yunxinServiceProvider;

    public BackupSettingsFactory(Provider<YunxinService> yunxinServiceProvider) {
        this.yunxinServiceProvider = yunxinServiceProvider;
    }

    @Override
    public ChatViewModel get() {
        YunxinService yunxinService = yunxinServiceProvider.get();
        return new ChatViewModel(yunxinService);
    }
}
