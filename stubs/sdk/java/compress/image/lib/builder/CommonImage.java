// Stand-in for the image compressor the retouch screen uses before an upload (compress.image.lib):
// the same job as Luban, handed on to the Luban stand-in; thresholdSize is in KB, like ignoreBy.
package compress.image.lib.builder;

import android.content.Context;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public final class CommonImage {
    private final Luban.Builder builder;

    private CommonImage(Context context) {
        builder = Luban.with(context);
    }

    public static CommonImage with(Context context) {
        return new CommonImage(context);
    }

    public CommonImage load(String path) {
        builder.load(path);
        return this;
    }

    public CommonImage thresholdSize(int kb) {
        builder.ignoreBy(kb);
        return this;
    }

    public CommonImage targetDir(String dir) {
        builder.setTargetDir(dir);
        return this;
    }

    public CommonImage processFileCallback(OnCompressListener callback) {
        builder.setCompressListener(callback);
        return this;
    }

    public void preProcess() {
        builder.launch();
    }
}
