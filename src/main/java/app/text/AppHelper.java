/*
 * Static helpers that glue strings onto StringBuilders, write log lines, inflate views, set view
 * properties and report analytics events, with no fields or shared state between calls. Methods
 * that take a StringBuilder write into the caller's builder, so its earlier content stays and the
 * builder is changed after the call. Several methods run Kotlin Intrinsics null checks, which
 * throw NullPointerException naming the given string before any later step runs. The analytics
 * methods at the end all pass through reportEvent or the four-part logConcatWithMap, which builds
 * the text and sends it to Logger.logInfo.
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.debug.UMLogUtils;

import app.log.AnimatorEndCallback;
import app.log.AnimatorEndCallback2;
import app.log.CommonEvent;
import app.log.Logger;

import app.retouch.sticker.StickerView2;

import androidx.lifecycle.MutableLiveData;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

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


public class AppHelper {
    /**
     * Returns the whole builder content, not just the two new parts: a builder already holding
     * "x=" with str "5" and c ';' gives "x=5;".
     */
    public static String appendStringAndChar(StringBuilder strBuild, String str, char c) {
        strBuild.append(str);
        strBuild.append(c);
        return strBuild.toString();
    }

    /**
     * The parent only supplies the Context; the view is attached to container. When attachToRoot
     * is true, LayoutInflater returns container rather than the new child. The null check names
     * param in its exception.
     */
    public static View inflateViewChecked(ViewGroup parent, int layoutId, ViewGroup container, boolean attachToRoot, String param) {
        View inflated = LayoutInflater.from(parent.getContext()).inflate(layoutId, container, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(inflated, param);
        return inflated;
    }

    public static String appendStringAndInt(StringBuilder strBuild, String str, int i) {
        strBuild.append(str);
        strBuild.append(i);
        return strBuild.toString();
    }

    /**
     * Builds a fresh message per call and logs it at warning level under tag. A null msg is
     * appended as "null" rather than throwing.
     */
    public static void logWarnConcatInt(String msg, int code, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append(code);
        Log.w(tag, sb.toString());
    }

    public static String appendTwoStrings(StringBuilder strBuild, String str, String str1) {
        strBuild.append(str);
        strBuild.append(str1);
        return strBuild.toString();
    }

    /**
     * Same message shape as logWarnConcatInt, but the line goes through HMSLog.i instead of
     * android.util.Log.
     */
    public static void logInfoConcatInt(String msg, int code, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append(code);
        HMSLog.i(tag, sb.toString());
    }

    public static String appendThreeStrings(StringBuilder strBuild, String str, String str1, String str2) {
        strBuild.append(str);
        strBuild.append(str1);
        strBuild.append(str2);
        return strBuild.toString();
    }

    /**
     * The exception is appended through its toString(), which gives its class name and message but
     * no stack trace.
     */
    public static void logErrorException(String msg, Exception e, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append(e);
        Log.e(tag, sb.toString());
    }

    /**
     * The list is appended through its toString(), for example "[a, b]" followed by str.
     */
    public static String appendListAndString(StringBuilder strBuild, List list, String str) {
        strBuild.append(list);
        strBuild.append(str);
        return strBuild.toString();
    }

    public static String appendBooleanAndString(StringBuilder strBuild, boolean val, String str) {
        strBuild.append(val);
        strBuild.append(str);
        return strBuild.toString();
    }

    public static void logWarnPair(String msg, String detail, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append(detail);
        Log.w(tag, sb.toString());
    }

    /**
     * A new Hashon is made on every call, and its fromHashMap result is returned unchanged.
     */
    public static String toJsonFromMap(HashMap map) {
        Hashon hashon = new Hashon();
        return hashon.fromHashMap(map);
    }

    /**
     * HashMap.toString() lists entries in hash order, so the order of params in the logged text is
     * not fixed.
     */
    public static void logConcatWithHashMap(String a, String b, String c, HashMap map) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(map);
        Logger.logInfo(sb.toString());
    }

    /**
     * The parser's position text comes before str, so it reflects wherever the parser currently
     * stands.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder strBuild, String str) {
        strBuild.append(parser.getPositionDescription());
        strBuild.append(str);
        return strBuild.toString();
    }

    public static void logConcatWithMap(String a, String b, String c, Map map) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(map);
        Logger.logInfo(sb.toString());
    }

    /**
     * The list gets d_2.a(packet), and the sum is then worked out on its own from i and j. For i =
     * 2 and j = 3 it returns 5 whatever the packet holds.
     */
    public static int addEncodedAndSumInts(f packet, List list, int i, int j) {
        list.add(d_2.a(packet));
        return i + j;
    }

    /**
     * The pair is added at the end of the caller's list, and duplicate keys are kept as separate
     * entries.
     */
    public static void addKeyValuePair(String key, String value, ArrayList pairs) {
        pairs.add(new KVPair(key, value));
    }

    public static StringBuilder newBuilderWithChar(char c) {
        StringBuilder sb = new StringBuilder();
        sb.append(c);
        return sb;
    }

    public static void logErrorThrowable(String msg, Throwable e, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append(e);
        Log.e(tag, sb.toString());
    }

    /**
     * Writes into the builder but returns nothing, so the caller must read strBuild afterwards.
     */
    public static void appendMixedFour(StringBuilder strBuild, int i, String str, int j, String str2) {
        strBuild.append(i);
        strBuild.append(str);
        strBuild.append(j);
        strBuild.append(str2);
    }

    public static StringBuilder newBuilderWithString(String str) {
        StringBuilder strBuild = new StringBuilder();
        strBuild.append(str);
        return strBuild;
    }

    /**
     * The null check runs on parent before inflating, so a null parent throws with param as its
     * name instead of failing inside LayoutInflater.
     */
    public static View inflateViewWithGroup(ViewGroup parent, String param, int layoutId, ViewGroup container, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(parent, param);
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, container, attachToRoot);
    }

    public static StringBuilder buildStringIntString(String prefix, int i, String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(i);
        sb.append(str);
        return sb;
    }

    public static void appendFourParts(StringBuilder strBuild, String str, char c, String str2) {
        strBuild.append(str);
        strBuild.append(c);
        strBuild.append(str2);
    }

    /**
     * The builder is returned without toString(), so callers can keep appending.
     */
    public static StringBuilder buildMixedFive(String s, int i, String str, int j, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(i);
        sb.append(str);
        sb.append(j);
        sb.append(str2);
        return sb;
    }

    public static void appendFourStrings(StringBuilder strBuild, String str, String str1, String str2, String str3) {
        strBuild.append(str);
        strBuild.append(str1);
        strBuild.append(str2);
        strBuild.append(str3);
    }

    public static StringBuilder newBuilderFromStrings(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    /**
     * Logs the builder's full content, including anything it held before this call.
     */
    public static void appendMapAndLog(StringBuilder strBuild, String str, HashMap map) {
        strBuild.append(str);
        strBuild.append(map);
        Logger.logInfo(strBuild.toString());
    }

    public static StringBuilder buildTwoStrings(String a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    public static StringBuilder buildStringsIntStringInt(String s, String s1, int i, String b, int j) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(s1);
        sb.append(i);
        sb.append(b);
        sb.append(j);
        return sb;
    }

    public static StringBuilder buildThreeStrings(String s, String s1, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(s1);
        sb.append(b);
        return sb;
    }

    /**
     * A relative path is resolved against the process working directory. A null path throws from
     * the File constructor.
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static StringBuilder buildFiveStrings(String s, String s1, String b, String c, String d) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        sb.append(s1);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb;
    }

    /**
     * Works as (i + str.hashCode()) * j with wrapping int overflow. For "a" (hashCode 97), i = 3
     * and j = 31 it gives 100 * 31 = 3100. A null str throws.
     */
    public static int hashMix(String str, int i, int j) {
        int sum = i + str.hashCode();
        return sum * j;
    }

    public static HashMap<String, Object> newMapWithEntry(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /**
     * Checks run in order: activity first, then the one-entry map from key1 and value1 is built,
     * then activity2 and value2 are checked. A failing later check discards the map. mapOf with a
     * single Pair gives a read-only map.
     */
    public static Map buildMapFromPairs(FragmentActivity activity, String param, String key1, String value1, FragmentActivity activity2, String param2, String value2, String param3) {
        Intrinsics.checkNotNullExpressionValue(activity, param);
        Map map = MapsKt.mapOf(new Pair<>(key1, value1));
        Intrinsics.checkNotNullParameter(activity2, param2);
        Intrinsics.checkNotNullParameter(value2, param3);
        return map;
    }

    /**
     * Computes factor + (sp - base) * px. For sp = 14, base = 12, px = 2 and factor = 10 it gives
     * 14.
     */
    public static float lerpScaled(float sp, float base, float px, float factor) {
        float delta = sp - base;
        return factor + (delta * px);
    }

    /**
     * A new DefaultLayoutManager with the given column count replaces the grid's current one on
     * every call.
     */
    public static void setNineGridColumns(int columns, NineGridView gridView) {
        NineGridView.DefaultLayoutManager layoutManager = new NineGridView.DefaultLayoutManager(columns);
        gridView.setLayoutManager(layoutManager);
    }

    /**
     * Integer division truncates toward zero: num 10, denom 4, scale 5 and divisor 4 give 30 / 4 =
     * 7, and a negative difference gives -7. A zero divisor throws ArithmeticException.
     */
    public static int scaleRatio(int num, int denom, int scale, int divisor) {
        return ((scale * (num - denom)) / divisor);
    }

    /**
     * After the non-null check, returns a new MutableLiveData with no value set, so observers get
     * nothing until something is posted.
     */
    public static MutableLiveData newNonNullMap(String param, String key) {
        Intrinsics.checkNotNullParameter(param, key);
        return new MutableLiveData<>();
    }

    public static String buildIntStringInt(int a, String b, int c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Every call wraps type and data in a new CommonEvent, and only subscribers registered on this
     * bus receive it.
     */
    public static void postEvent(int type, Object data, EventBus bus) {
        CommonEvent event = new CommonEvent(type, data);
        bus.post(event);
    }

    /**
     * startTime must be a System.currentTimeMillis() reading. A start taken 1000 ms earlier
     * appends "1000". A wall-clock change between the two readings skews the result.
     */
    public static String appendElapsedTime(long startTime, StringBuilder strBuild) {
        long elapsed = System.currentTimeMillis() - startTime;
        strBuild.append(elapsed);
        return strBuild.toString();
    }

    /**
     * Computes a * b + c + d with wrapping long arithmetic: 3, 4, 5 and 6 give 23.
     */
    public static long computeLongSum(long a, long b, long c, long d) {
        long result = a * b;
        result += c;
        return result + d;
    }


    /**
     * The difference comes before str, so a = 1500, b = 1000 and str " ms" log "500 ms" after any
     * earlier builder content.
     */
    public static void logLongDiff(long a, long b, StringBuilder strBuild, String str) {
        long diff = a - b;
        strBuild.append(diff);
        strBuild.append(str);
        Logger.logInfo(strBuild.toString());
    }

    public static String concatStringInt(String str, int i) {
        return str + i;
    }

    public static String concatStringIntString(String prefix, int i, String str) {
        return prefix + i + str;
    }

    public static String concatFourMixed(String s, int i, String str, int j) {
        return s + i + str + j;
    }

    public static String concatStringLong(String str, long l) {
        return str + l;
    }

    public static String concatStringUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    /**
     * Sets fake bold on the TextView's own paint, so all the text drawn with that paint changes,
     * not just a span of it.
     */
    public static void setTextBold(TextView textView, String param, String a, boolean bold) {
        Intrinsics.checkNotNullExpressionValue(textView, param);
        TextPaint textPaint = textView.getPaint();
        Intrinsics.checkNotNullExpressionValue(textPaint, a);
        textPaint.setFakeBoldText(bold);
    }

    public static String concatFile(String str, File file) {
        return str + file;
    }

    /**
     * Same as inflateViewChecked without the null check on the result.
     */
    public static View inflateViewSimple(ViewGroup parent, int layoutId, ViewGroup container, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, container, attachToRoot);
    }

    public static String concatClass(String str, Class cls) {
        return str + cls;
    }

    public static String concatStrings(String str, String str2) {
        return str + str2;
    }

    /**
     * Both null checks run before any text is built, so a failed check logs nothing. A null map is
     * appended as "null".
     */
    public static void logActivityMap(FragmentActivity activity, String param, String value, String param2, String a, String b, String c, Map map) {
        Intrinsics.checkNotNullParameter(activity, param);
        Intrinsics.checkNotNullParameter(value, param2);
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(map);
        Logger.logInfo(sb.toString());
    }

    public static String concatMixedFive(String s, String t, int u, String b, int v) {
        return s + t + u + b + v;
    }

    public static String concatThreeStrings(String i, String str, String str2) {
        return i + str + str2;
    }

    /**
     * Only lottieView changes visibility; param2 is just null-checked. The visibility value is
     * passed as given, for example View.GONE.
     */
    public static void setLottieViewVisibility(LottieAnimationView lottieView, String param, LottieAnimationView param2, String param3, int visibility) {
        Intrinsics.checkNotNullExpressionValue(lottieView, param);
        Intrinsics.checkNotNullParameter(param2, param3);
        lottieView.setVisibility(visibility);
    }

    /**
     * Whatever UMLogUtils.makeUrl returns is appended, and the builder's full content is returned.
     */
    public static String appendUrl(String url, StringBuilder strBuild) {
        String appended = UMLogUtils.makeUrl(url);
        strBuild.append(appended);
        return strBuild.toString();
    }

    /**
     * The view is looked up through MainActivity.findCachedViewById. A missing id makes the null
     * check throw before any visibility change.
     */
    public static void setActivityViewVisibility(MainActivity activity, int id, String param, int visibility) {
        View root = activity.findCachedViewById(id);
        Intrinsics.checkNotNullExpressionValue(root, param);
        root.setVisibility(visibility);
    }

    /**
     * The builder gets the result of a(str), followed by str1.
     */
    public static String appendEncodedString(String str, StringBuilder strBuild, String str1) {
        strBuild.append(com.netease.nimlib.f.a.c.a(str));
        strBuild.append(str1);
        return strBuild.toString();
    }

    public static String concatThrowable(String msg, Throwable e) {
        return msg + e;
    }

    public static String appendIntAndString(StringBuilder strBuild, int i, String str) {
        strBuild.append(i);
        strBuild.append(str);
        return strBuild.toString();
    }

    /**
     * A null exception message is appended as "null". The whole builder is logged at error level
     * through HMSLog with str as the tag.
     */
    public static void appendExceptionMessage(Exception e, StringBuilder strBuild, String str) {
        String msg = e.getMessage();
        strBuild.append(msg);
        HMSLog.e(str, strBuild.toString());
    }

    public static String appendLongAndString(StringBuilder strBuild, long l, String str) {
        strBuild.append(l);
        strBuild.append(str);
        return strBuild.toString();
    }

    /**
     * Same shape as logWarnConcatInt at debug level, which the Android log may filter out
     * depending on tag settings.
     */
    public static void logDebugConcatInt(String msg, int code, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append(code);
        Log.d(tag, sb.toString());
    }

    // Analytics helpers under the names callers use: each logs "[report event] eventId <id>
    // params <map>" and, where a context is given, hands the event to Umeng.

    public static void logConcatWithMap(String eventId, Map params) {
        // The fixed prefix and separator text make this overload produce the report-event line
        // that the four-argument version logs.
        logConcatWithMap("[report event] eventId ", eventId, " params ", params);
    }

    /**
     * Same effect as logConcatWithMap with four parts, so any change to that method changes this
     * one too.
     */
    public static void sendEvent(String a, String b, String c, Map map) {
        logConcatWithMap(a, b, c, map);
    }

    public static void logConcat(String a, String b, String c, Map map) {
        logConcatWithMap(a, b, c, map);
    }

    /**
     * The log line is written before the event goes to MobclickAgent, so it still appears if
     * onEventObject throws. params is passed on as the same map object.
     */
    public static void reportEvent(Context context, String eventId, Map params) {
        logConcatWithMap(eventId, params);
        MobclickAgent.onEventObject(context, eventId, params);
    }

    /**
     * Delegates straight to reportEvent, so logging and reporting stay in the same order.
     */
    public static void reportOnEventObject(Context context, String eventId, Map params) {
        reportEvent(context, eventId, params);
    }

    public static void logActivity(Context context, String eventId, Map params) {
        reportEvent(context, eventId, params);
    }

    /**
     * Each call wraps the single key and value in a new mutable HashMap, so callers never share
     * one params map between events.
     */
    public static void umengEvent(Context context, String eventId, String key, String value) {
        reportEvent(context, eventId, newMapWithEntry(key, value));
    }
}
