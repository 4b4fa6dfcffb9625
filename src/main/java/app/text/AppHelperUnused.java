/*
 * Helpers that sat in AppHelper and that nothing calls. They use other libraries' internals (obfuscated
 * kotlin-reflect d0.a.*, moshi d.p.a.*, room z3.*, QMUI d.o.a.*), so this file stays out of the build (see
 * README).
 */
package app.text;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.hms.support.log.HMSLog;
import com.mob.tools.network.KVPair;
import com.mob.tools.utils.Hashon;
import com.netease.meowcam.ui.main.MainActivity;
import com.netease.meowcam.ui.topic.NineGridView;
import com.netease.meowcam.widget.EmptyView;
import com.netease.nimlib.push.packet.c.d_2;
import com.netease.nimlib.push.packet.c.f;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.squareup.moshi.JsonAdapter;
import com.umeng.commonsdk.debug.UMLogUtils;

import app.log.AnimatorEndCallback;
import app.log.AnimatorEndCallback2;
import app.log.CommonEvent;
import app.log.Logger;
import d.h.b.l.d.b;
import d.p.a.r;
import d.p.a.v;

import app.retouch.sticker.StickerView2;

import d0.a.a.a.f0;
import d0.a.a.a.y0.j.c;
import d0.a.a.a.y0.l.x0;
import d0.y.c.j;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import z3.o.n;

/**
 * Static helpers with no state. Every method that takes a StringBuilder appends into the caller's
 * builder and leaves it changed; a returned String is a snapshot of the whole builder, not only
 * the parts added here.
 */
final class AppHelperUnused {

    /**
     * Joins prefix and suffix with no separator and passes the single string to consumer.b. For
     * example, "ab" and "cd" give "abcd", and a null part appears as the text "null".
     */
    public static void sendConcatenatedMessage(String prefix, String suffix, b consumer) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(suffix);
        consumer.b(sb.toString());
    }

    public static StringBuilder newEmptyBuilder(TextView textView, String param) {
        // If j.b throws, no builder is created.
        j.b(textView, param);
        // The returned builder is always new and empty, and textView is only passed to j.b.
        return new StringBuilder();
    }

    /**
     * duration is in milliseconds, as setDuration takes it, and a negative value throws
     * IllegalArgumentException before start runs.
     */
    public static void startAnimatorWithListener(d0.y.b.a callback, ObjectAnimator animator, ObjectAnimator propAnim, String param, long duration) {
        // A new listener wraps callback on every call, and addListener keeps the earlier ones, so
        // calling this twice on one animator leaves two listeners registered.
        AnimatorEndCallback listener = new AnimatorEndCallback(callback);
        // The listener is added before start() so it is already registered when the animation
        // runs. The j.b call targets propAnim, not animator.
        animator.addListener(listener);
        j.b(propAnim, param);
        // The duration is set before start(); setting it afterwards would not give the run that
        // length.
        animator.setDuration(duration);
        // start needs a thread with a Looper, usually the main thread; on any other thread it
        // throws AndroidRuntimeException.
        animator.start();
    }

    public static void startFadeAnimator(d0.y.b.a callback, ObjectAnimator animator, ObjectAnimator propAnim, String param, long duration) {
        // Same order as startAnimatorWithListener: listener, then duration, then start, with only
        // the listener type differing.
        AnimatorEndCallback2 listener = new AnimatorEndCallback2(callback);
        // A fresh listener is added on each call here too, so repeated calls stack listeners in
        // the same way.
        animator.addListener(listener);
        j.b(propAnim, param);
        animator.setDuration(duration);
        animator.start();
    }

    public static boolean isNullableType(f0.a action) {
        // H(), then D(), then getType() are dereferenced in turn, so a null at any step throws
        // NullPointerException before x0.e is reached.
        return x0.e(action.H().D().getType());
    }

    public static boolean getBooleanChecked(c.b bundle, int key, String param) {
        // key is passed unchanged to bundle.d; the method adds nothing beyond the j.b call and the
        // unboxing.
        Boolean val = bundle.d(key);
        j.b(val, param);
        // Auto-unboxing happens on return, after the j.b call. If val is still null at that point,
        // it throws NullPointerException.
        return val;
    }

    public static StringBuilder putAndBuildString(HashMap map, String key, String value, Context context, String param, String value2, String param2, String prefix, String suffix) {
        // The put happens before the j.f calls, so the map is already changed even if one of those
        // calls throws. Only prefix and suffix reach the returned builder.
        map.put(key, value);
        j.f(context, param);
        j.f(value2, param2);
        // A new builder is used, so the result holds prefix then suffix only; for example, "a" and
        // "b" give "ab", and map, context and value2 never reach it.
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(suffix);
        return sb;
    }

    public static ArrayList checkedNewArrayList(List list, String param) {
        j.b(list, param);
        // The returned list is always new and empty, and list is only passed to j.b.
        return new ArrayList<>();
    }

    public static HashSet putAndNewHashSet(HashMap map, String key, z3.u.u.c.a action, int count) {
        // map is a raw HashMap, so a value of any type is stored, and an existing entry under key
        // is replaced.
        map.put(key, action);
        // count is the initial capacity, not a size. A negative count throws
        // IllegalArgumentException, and this happens after map.put has already run.
        return new HashSet<>(count);
    }

    public static Map buildSingletonMap(String key, String value, Context context, String param, String value2, String param2) {
        // The map comes only from key and value through d.r.a.a.H1. context and value2 go only to
        // the j.f calls after it, and a throw there discards the map.
        Map map = d.r.a.a.H1(new d0.j<>(key, value));
        j.f(context, param);
        j.f(value2, param2);
        return map;
    }

    public static void writeJsonInt(int value, JsonAdapter adapter, v writer) throws IOException {
        // The value is boxed because the adapter takes an Object. The writer call after it only
        // runs if the adapter call returns normally.
        adapter.e(writer, Integer.valueOf(value));
        writer.s();
    }

    public static void writeJsonIntNamed(int value, JsonAdapter adapter, v writer, String name) throws IOException {
        // The adapter writes the value first, and only then is name passed to the writer, so a
        // throw from the adapter skips the second call.
        adapter.e(writer, Integer.valueOf(value));
        writer.v(name);
    }

    public static String appendDisplayString(r source, StringBuilder strBuild) {
        // source.s() goes onto the end of the caller's builder, and the returned text includes
        // what was already there; for example, a builder holding "id=" and s() giving "7" return
        // "id=7".
        strBuild.append(source.s());
        return strBuild.toString();
    }

    public static void writeJsonLongNamed(long value, JsonAdapter adapter, v writer, String name) throws IOException {
        // Same order as writeJsonIntNamed, with a boxed Long.
        adapter.e(writer, Long.valueOf(value));
        writer.v(name);
    }

    public static void logContextMap(Context context, String param, String value, String param2, String a, String b, String c, Map map) {
        // A throw from either j.f call skips the log entirely.
        j.f(context, param);
        j.f(value, param2);
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        // The parts are joined with no separators and the map is printed by its toString; for
        // example, "x", "y", "z" and a map {k=v} log "xyz{k=v}".
        sb.append(map);
        Logger.logInfo(sb.toString());
    }

    public static void validateJsonObject(Context context, String param, String value, String param2, JSONObject obj, String param3) {
        // Only these three calls run, in order, and nothing is returned; the first one that throws
        // stops the rest.
        j.f(context, param);
        j.f(value, param2);
        j.f(obj, param3);
    }

    public static void setViewVisibility(View view, int id, String param, String param2, int visibility) {
        // findViewById returns null when no view under this one has the id, so setVisibility below
        // would then throw.
        View inflated = view.findViewById(id);
        // param and param2 go only to these two calls, which both run on the found view before its
        // visibility changes.
        j.b(inflated, param);
        j.f(inflated, param2);
        // visibility is expected to be View.VISIBLE, INVISIBLE or GONE.
        inflated.setVisibility(visibility);
    }

    public static void setFrameLayoutVisibility(FrameLayout frameLayout, String param, FrameLayout param2, String param3, int visibility) {
        // Only frameLayout has its visibility changed; param2 is only passed to j.f. The same
        // pattern holds for the other typed visibility setters below.
        j.b(frameLayout, param);
        // Both calls run before the visibility change, so a throw from either leaves frameLayout
        // as it was.
        j.f(param2, param3);
        frameLayout.setVisibility(visibility);
    }

    public static void setImageViewVisibility(ImageView imageView, String param, ImageView param2, String param3, int visibility) {
        j.b(imageView, param);
        j.f(param2, param3);
        imageView.setVisibility(visibility);
    }

    public static int resolveDimensionFromGroup(ViewGroup parent, String param, String param2, int res) {
        Context context = parent.getContext();
        j.b(context, param);
        j.f(context, param2);
        // The Context comes from the parent view, so the result follows that view's Context.
        return d.o.a.k.b.a(context, res);
    }

    public static void setLinearLayoutVisibility(LinearLayout linearLayout, String param, LinearLayout param2, String param3, int visibility) {
        j.b(linearLayout, param);
        j.f(param2, param3);
        linearLayout.setVisibility(visibility);
    }

    public static void setTextViewVisibility(TextView textView, String param, TextView param2, String param3, int visibility) {
        j.b(textView, param);
        j.f(param2, param3);
        textView.setVisibility(visibility);
    }

    public static String concatTwoObjects(String s, z3.u.u.c obj, String b, z3.u.u.c obj2) {
        // Java string concatenation calls toString on obj and obj2 and prints null as "null"; for
        // example, "a", X, "b", Y give "aXbY" when the objects print as X and Y.
        return s + obj + b + obj2;
    }

    public static void setConstraintLayoutVisibility(ConstraintLayout layout, String param, ConstraintLayout param2, String param3, int visibility) {
        j.b(layout, param);
        j.f(param2, param3);
        layout.setVisibility(visibility);
    }

    public static void setRecyclerViewVisibility(RecyclerView recyclerView, String param, RecyclerView param2, String param3, int visibility) {
        j.b(recyclerView, param);
        j.f(param2, param3);
        recyclerView.setVisibility(visibility);
    }

    public static void setEmptyViewVisibility(EmptyView emptyView, String param, EmptyView param2, String param3, int visibility) {
        j.b(emptyView, param);
        j.f(param2, param3);
        emptyView.setVisibility(visibility);
    }

    public static void setRoundButtonVisibility(QMUIRoundButton button, String param, QMUIRoundButton param2, String param3, int visibility) {
        j.b(button, param);
        j.f(param2, param3);
        button.setVisibility(visibility);
    }

    public static int resolveDimensionFromView(StickerView2 stickyView, String param, String param2, int res) {
        Context context = stickyView.getContext();
        j.b(context, param);
        j.f(context, param2);
        // Same as resolveDimensionFromGroup, but the Context comes from the sticker view.
        return d.o.a.k.b.a(context, res);
    }

    public static void registerClassMapping(Class cls, String param, b4.a.a adapter, String param2, LinkedHashMap map, Class valueClass, b4.a.a value) {
        // cls and adapter are passed only to d.r.a.a.u and are not stored; value is what goes into
        // map. An existing entry under valueClass is replaced and, in an insertion-ordered
        // LinkedHashMap, keeps its original position.
        d.r.a.a.u(cls, param);
        d.r.a.a.u(adapter, param2);
        // The key is valueClass, not cls. The put runs only if both earlier calls return normally,
        // so the map stays untouched if either one throws.
        map.put(valueClass, value);
    }

    public static String appendRecyclerPosition(RecyclerView recyclerView, StringBuilder strBuild) {
        // recyclerView.B() is read once and appended, and the builder keeps the addition after the
        // call returns.
        strBuild.append(recyclerView.B());
        return strBuild.toString();
    }
}
