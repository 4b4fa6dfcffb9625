// Stand-in for Luban's OnCompressListener: the outcome of Luban.Builder.launch, on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
