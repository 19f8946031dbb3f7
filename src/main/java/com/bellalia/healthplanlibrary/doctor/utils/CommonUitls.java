/*
 * Static helpers for the doctor-side health-plan screens, called individually with no setup. They
 * build image-loader display options, attach empty-state layouts and toggle the soft keyboard, and
 * they turn server time strings into relative labels. Several selection lists are kept under fixed
 * CacheManager keys, and each add call reads the stored collection, toggles one entry and writes
 * it back, so calls see each other's changes. Another group converts between the medicine entity
 * types and the plan's drug view types, where getUsagesFromMed and getAdapterMedicineInfo move
 * usage data in opposite directions. The only mutable static state is the last accepted click time
 * behind isFastClick.
 */
package com.bellalia.healthplanlibrary.doctor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.entity.GroupUser;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareItemList;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareOrderGroups;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailData;
import com.bellalia.common.diseasetag.bean.DiseaseType;
import com.bellalia.healthplanlibrary.doctor.http.bean.DrugResult;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;
import com.bellalia.healthplanlibrary.doctor.http.bean.TotalQuantity;
import com.bellalia.healthplanlibrary.doctor.http.bean.Usages;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HealthProbateDialog;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.mediecinelibraryrealizedoctor.entity.GoodsUsagesGoods;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUitls {
    /**
     * Time in milliseconds of the last click that isFastClick accepted; shared by every caller in
     * the process and only written inside the synchronized isFastClick.
     */
    private static long lastClickTime;

    public static DisplayImageOptions getHeadOptions() {
        return getOptions(R.drawable.ic_default_head);
    }

    public static DisplayImageOptions getOptions() {
        return getOptions(R.drawable.no_images);

    }

    public static DisplayImageOptions getNoCircleOptions() {
        return getNoCircleOptions(R.drawable.no_images);
    }

    public static DisplayImageOptions getDefaultOptions() {
        return getOptions(R.drawable.education_default);

    }

    /**
     * Uses the given drawable as the placeholder for an empty URI, a failed load and an
     * in-progress load, draws corners rounded with radius 6, and caches results both in memory and
     * on disk; getHeadOptions, getOptions() and getDefaultOptions only change the placeholder.
     */
    public static DisplayImageOptions getOptions(int model) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(model)
                .showImageOnFail(model).showImageOnLoading(model)
                .displayer(new RoundedBitmapDisplayer(6)).cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true).build();// 设置下载的图片是否缓存在SD卡中
    }

    /**
     * Same as getOptions(int) except the RoundedBitmapDisplayer radius is 0, so images keep square
     * corners.
     */
    public static DisplayImageOptions getNoCircleOptions(int model) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(model)
                .showImageOnFail(model).showImageOnLoading(model)
                .displayer(new RoundedBitmapDisplayer(0)).cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true).build();// 设置下载的图片是否缓存在SD卡中
    }

    /**
     * Differs from getOptions(int) in two ways: the gray rounded displayer is used, and no loading
     * placeholder is set, so only an empty URI or a failed load shows the drawable.
     */
    public static DisplayImageOptions getGrayOptions(final int drawable) {
        return new DisplayImageOptions.Builder().showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .displayer(new RoundedGrayBitmapDisplayer(6)).cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true).build();// 设置下载的图片是否缓存在SD卡中
    }

    /**
     * The radius of 60 rounds small avatars into near-circles, with the default head drawable for
     * empty or failed loads.
     */
    public static DisplayImageOptions getPlanOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_head)
                .showImageOnFail(R.drawable.ic_default_head)
                .displayer(new RoundedBitmapDisplayer(60)).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    /**
     * Inflates the shared empty layout, puts the given image behind it and adds it as a sibling of
     * the list inside the list's parent rather than calling ListView.setEmptyView, so showing or
     * hiding it is left to the layout.
     */
    public static void setEmptyView(Context context, ListView listView, int resId) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_empty, null);
        ImageView imgEmpty = (ImageView) view.findViewById(R.id.img_empty);
        imgEmpty.setBackgroundResource(resId);
        ViewGroup parent = (ViewGroup) listView.getParent();
        Object flag = listView.getTag(R.layout.layout_empty);
        // The tag stored under the layout's resource id marks that an empty view was already
        // added, so a second call on the same list adds nothing; a list with no parent also gets
        // nothing.
        if (listView.getParent() != null && flag == null) {
            listView.setTag(R.layout.layout_empty, "emptyView");
            parent.addView(view);
        }
    }

    /**
     * Resolves the string resource and delegates, so both overloads yield the same layout with
     * only the text set.
     */
    public static View getEmptyView(Context context, int stringRespId) {
        return getEmptyView(context, context.getString(stringRespId));
    }

    public static View getEmptyView(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty,
                null);
        TextView tvText = (TextView) view.findViewById(R.id.tv_empty);
        tvText.setText(text);
        return view;
    }

    /**
     * Same layout as getEmptyView, with the image replaced by the no-order drawable.
     */
    public static View getOrderEmptyView(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty,
                null);
        TextView tvText = (TextView) view.findViewById(R.id.tv_empty);
        ImageView imgEmpty = (ImageView) view.findViewById(R.id.img_empty);
        imgEmpty.setBackgroundResource(R.drawable.no_order_img);
        tvText.setText(text);

        return view;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Hiding needs a focused view, because its window token identifies the window whose input
        // should close; with no focus, or an inactive input method, nothing happens.
        if (imm.isActive() && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0); // 强制关闭键盘
        }
    }

    /**
     * Unlike the Activity overload, the view must not be null, since its context and token are
     * read at once.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Unlike the View overload, this one only works when the activity currently has a focused
        // view, which becomes the input target.
        if (focus != null) {
            imm.showSoftInput(focus, 0);
        }
    }

    /**
     * Returns the stored list of selected ids, or a new empty list when nothing is cached, so
     * callers never receive null.
     */
    public static List<String> getSelectCreateGroup() {
        List<String> group = (List<String>) CacheManager.readObject("SelectCreateGroup");
        if (null == group) {
            group = new ArrayList<>();
        }
        return group;
    }

    public static void addSelectCreateGroup(String sid) {
        List<String> group = (List<String>) CacheManager.readObject("SelectCreateGroup");
        if (null == group) {
            group = new ArrayList<>();
        }
        // Toggles membership: an id already present is removed and a new one appended, so calling
        // twice with the same id restores the previous list before it is written back.
        if (group.contains(sid)) {
            group.remove(sid);
        } else {
            group.add(sid);
        }
        CacheManager.writeObject(group, "SelectCreateGroup");
    }

    public static void clearSelectCreateGroup() {
        CacheManager.clearCache("SelectCreateGroup");
    }

    /**
     * Shortens a name list joined by the "、" separator: for "A、B、C、D" the first three parts are
     * appended with no separator, giving "ABC等4人", where the number counts all parts.
     */
    public static String getGroupName(String name) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            if (name.indexOf("、") > -1) {
                String[] names = name.split("、");
                if (null != names) {
                    int size = names.length;
                    for (int i = 0; i < size; i++) {
                        // The check i <= 2 keeps indexes 0, 1 and 2, so at most three names are
                        // shown whatever the size.
                        if (i <= 2) {
                            sb.append(names[i]);
                        }
                    }
                    sb.append("等");
                    sb.append(size);
                    sb.append("人");
                }
            }
        }
        // When nothing was built, because the name is empty or has no separator, the input is
        // returned unchanged.
        if (TextUtils.isEmpty(sb)) {
            sb.append(name);
        }

        return sb.toString();
    }

    /**
     * Copies id, name and picture from each group member into a new user-info object, keeping
     * order; a null list gives an empty list, not null.
     */
    public static ArrayList<GroupInfo2Bean.Data.UserInfo> getGroupUserIds(List<GroupUser> users) {
        ArrayList<GroupInfo2Bean.Data.UserInfo> sGroups = new ArrayList<>();
        if (null != users) {
            GroupUser user;
            GroupInfo2Bean.Data.UserInfo info;
            for (int i = 0; i < users.size(); i++) {
                user = users.get(i);
                info = new GroupInfo2Bean.Data.UserInfo();
                info.id = user.getId();
                info.name = user.getName();
                info.pic = user.getPic();
                sGroups.add(info);
            }
        }
        return sGroups;
    }

    /**
     * Takes a "yyyy-MM-dd HH:mm:ss" string, converts it to a millisecond string with getTime, and
     * then builds the relative label with the default formats.
     */
    public static String getTimeState(String time) {
        if (TextUtils.isEmpty(time)) {
            return time;
        } else {
            // When parsing fails getTime returns null, and the two-argument getTimeState returns
            // "" for null, so a badly formatted time shows as an empty label.
            time = getTimeState(getTime(time), null);
        }
        return time;
    }

    //String类型转Long
    public static String getTime(String user_time) {
        // Parses with the device's default time zone and locale and returns the epoch milliseconds
        // as a decimal string; on a ParseException the stack trace is printed and null is
        // returned.
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            re_time = str;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * True only when neither the doctor status nor the hospital status equals "1"; the context
     * argument is not read.
     */
    public static boolean isNoAuthSuccess(Context mContext) {
        return !DoctorHelper.method.getStatus().equals("1")&&!DoctorHelper.method.getHospitalStatus().equals("1");
    }

    /**
     * Shows the authentication prompt; both buttons dismiss it, and confirm also opens a screen in
     * this app by intent action, chosen from the doctor status.
     */
    public static void showAuthDialog(final Context context) {
        final HealthProbateDialog healthProbateDialog = new HealthProbateDialog(context);
        healthProbateDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthProbateDialog != null && healthProbateDialog.isShowing()) {
                    healthProbateDialog.dismiss();
                }
                // Status "2" or "3" opens the authentication screen; any other status opens the
                // registration upload screen with the "onlyHospital" extra.
                if (DoctorHelper.method.getStatus().equals("2")
                        || DoctorHelper.method.getStatus().equals("3")) {
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                            .setPackage(context.getPackageName());
                    intent.setAction("com.bellalia.doctor.ui.me.MyAuthUI");
                    // FLAG_ACTIVITY_NEW_TASK lets this start work when the supplied context is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.bellalia.ui.account.RegisterUploadActivity");
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                            .setPackage(context.getPackageName());
                    intent.putExtra("onlyHospital", "onlyHospital");
                    context.startActivity(intent);
                }
            }

        });
        healthProbateDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthProbateDialog != null && healthProbateDialog.isShowing()) {
                    healthProbateDialog.dismiss();
                }
            }

        });
        healthProbateDialog.show();
        // The tip text is set after show() rather than before it.
        healthProbateDialog.setTips("您当前没有通过平台认证，不能使用该功能");
    }

    //将时间戳转为"刚刚"、"x分钟前"、"今天 HH:mm"等的格式
    @SuppressLint("SimpleDateFormat")
    public static String getTimeState(String timestamp, String format) {
        // Null or empty input gives "" at once; otherwise the timestamp is first normalised to 13
        // digits, so both second and millisecond values are read as milliseconds.
        if (timestamp == null || "".equals(timestamp))
            return "";
        String timeState = "";
        String formatTimestamp = "";
        try {
            formatTimestamp = formatTimestamp(timestamp);
            long time = Long.parseLong(formatTimestamp);
            long currentTime = System.currentTimeMillis();

            // Under 60,000 ms gives "刚刚"; under 1,800,000 ms gives whole minutes, for example
            // 330,000 ms / 1000 / 60 = 5, so "5分钟前". A timestamp in the future has a negative
            // difference and also yields "刚刚".
            if (currentTime - time < 1 * 60 * 1000) {
                // 一分钟以内
                timeState = "刚刚";
            } else if (currentTime - time < 1 * 30 * 60 * 1000) {
                // 三十分钟以内
                timeState = ((currentTime - time) / 1000 / 60) + "分钟前";
            } else {
                // 三十分钟以上
                Calendar currentCalendar = Calendar.getInstance();
                Calendar messageCalendar = Calendar.getInstance();
                messageCalendar.setTimeInMillis(time);
                boolean same = messageCalendar.get(Calendar.YEAR) == currentCalendar
                        .get(Calendar.YEAR);
                boolean sameMonth = messageCalendar.get(Calendar.MONTH) == currentCalendar
                        .get(Calendar.MONTH);
                boolean sameDay = messageCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar
                        .get(Calendar.DAY_OF_MONTH);
                // Counts as yesterday only when year and month match and the day of month is
                // exactly one less than today's.
                boolean sameDayS = messageCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar
                        .get(Calendar.DAY_OF_MONTH) - 1;
                if (same && sameMonth && sameDay) {
                    // 同一天,显示时分
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "今天 HH:mm");
                    timeState = simpleDateFormat.format(messageCalendar
                            .getTime());
                } else if (same && sameMonth && sameDayS) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "昨天 HH:mm");
                    timeState = simpleDateFormat.format(messageCalendar
                            .getTime());
                } else if (same) {
                    // A caller's format is only applied to older messages; null or empty falls
                    // back to month-day-time within the current year and to a full date with year
                    // otherwise.
                    if (format == null || format.equalsIgnoreCase("")) {
                        format = "MM-dd HH:mm";
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            format);
                    timeState = simpleDateFormat.format(messageCalendar
                            .getTime());
                    // 同一年, 显示月日
                } else {
                    // 不是同一年，显示年月日
                    if (format == null || format.equalsIgnoreCase("")) {
                        format = "yyyy-MM-dd HH:mm";
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            format);
                    timeState = simpleDateFormat.format(messageCalendar
                            .getTime());
                }
            }
        } catch (Exception e) {
            // Any failure, such as digits that Long.parseLong rejects, is printed and turned into
            // an empty label instead of being thrown.
            e.printStackTrace();
            timeState = "";  //格式可能有问题，时间置空
        }
        return timeState;

    }

    /**
     * Forces the value to 13 characters, the digit count of current epoch milliseconds.
     */
    public static String formatTimestamp(String timestamp) {
        if (timestamp == null || "".equals(timestamp))
            return "";
        // Appending fourteen zeros means the string is always longer than 13 characters, so
        // substring(0, 13) cannot go out of range: "1500000000" in seconds becomes
        // "1500000000000", and longer input is cut to its first 13 characters.
        String appendixTimestamp = timestamp + "00000000000000";
        StringBuffer sb = new StringBuffer(appendixTimestamp);
        return sb.substring(0, 13);
    }

    /**
     * Returns the stored disease-type set, or a new empty set when the cache holds nothing.
     */
    public static HashSet<DiseaseType> getSelectMyGood() {
        HashSet<DiseaseType> group = (HashSet<DiseaseType>) CacheManager.readObject("SelectMyGoode");
        if (null == group) {
            group = new HashSet<>();
        }
        return group;
    }

    /**
     * Toggles one disease type in the cached set, matching entries by id rather than by object
     * equality.
     */
    public static HashSet<DiseaseType> addSelectMyGood(DiseaseType type) {
        HashSet<String> gids = new HashSet<>();
        HashSet<DiseaseType> gpTypes = new HashSet<>();
        HashSet<DiseaseType> group = (HashSet<DiseaseType>) CacheManager
                .readObject("SelectMyGoode");
        if (null == group) {
            group = new HashSet<>();
        }
        try {
            if (type != null) {
                if (group != null && group.size() > 0) {
                    for (DiseaseType gType : group) {
                        gids.add(gType.getId());
                    }
                }
                // A matching id is removed from the id set, so the stored entry is left out of the
                // rebuilt set; an unmatched type is added to the new set as given.
                if (gids.contains(type.getId())) {
                    gids.remove(type.getId());
                } else {
                    gpTypes.add(type);
                }
                // Every remaining id pulls its stored entries back into the new set; with an empty
                // cache the new set holds only the added type.
                for (String gpId : gids) {
                    if (group.size() > 0) {
                        for (DiseaseType dType : group) {
                            if (gpId.equals(dType.getId())) {
                                gpTypes.add(dType);
                            }
                        }
                    }
                }
            }
            // The rebuilt set replaces the cached one even when type is null, in which case an
            // empty set is written and the selection is cleared.
            CacheManager.writeObject(gpTypes, "SelectMyGoode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned set is the one read from the cache before the toggle, not the one just
        // written.
        return group;

    }

    public static void clearSelectMyGood() {
        CacheManager.clearCache("SelectMyGoode");
    }

    /**
     * The parameter is the cache key itself, so each key keeps a separate selection set; a missing
     * entry gives an empty set.
     */
    public static HashSet<DiseaseType> getSelectAttention(String type) {
        HashSet<DiseaseType> group = (HashSet<DiseaseType>) CacheManager.readObject(type);
        if (null == group) {
            group = new HashSet<>();
        }
        return group;
    }

    /**
     * Works like addSelectMyGood, but under the caller's cache key and matching entries by name
     * instead of id.
     */
    public static HashSet<DiseaseType> addSelectAttention(DiseaseType type, String etName) {
        HashSet<String> gids = new HashSet<>();
        HashSet<DiseaseType> gpTypes = new HashSet<>();
        HashSet<DiseaseType> group = (HashSet<DiseaseType>) CacheManager.readObject(etName);
        if (null == group) {
            group = new HashSet<>();
        }
        try {
            if (type != null) {
                if (group != null && group.size() > 0) {
                    for (DiseaseType gType : group) {
                        gids.add(gType.getName());
                    }
                }
                // Two types with the same name count as one entry, so adding a differently
                // identified type with an existing name removes the stored one.
                if (gids.contains(type.getName())) {
                    gids.remove(type.getName());
                } else {
                    gpTypes.add(type);
                }
                for (String gpId : gids) {
                    if (group.size() > 0) {
                        for (DiseaseType dType : group) {
                            if (gpId.equals(dType.getName())) {
                                gpTypes.add(dType);
                            }
                        }
                    }
                }
            }
            CacheManager.writeObject(gpTypes, etName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return group;

    }

    public static void clearSelectAttention(String type) {
        CacheManager.clearCache(type);
    }

    public static boolean checkSDCard() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return true;
        else
            return false;
    }

    public static int getOffLeft(Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
    }

    /**
     * Flattens every care item of every schedule plan into one list in plan order, filling in
     * template id, day title, full date, title and a local icon; null data or missing lists give
     * an empty list.
     */
    public static List<Ghnr> getGhnrList(CareTemplateDetailData data) {
        List<Ghnr> temp = new ArrayList<Ghnr>();
        if (data != null) {
            if (data.getSchedulePlans() != null && data.getSchedulePlans().size() > 0) {
                for (CareItemList item : data.getSchedulePlans()) {
                    if (item.getCareItems() != null && item.getCareItems().size() > 0) {
                        for (Ghnr it : item.getCareItems()) {
                            // The items are changed in place, so the objects held by data carry
                            // the same filled-in fields as the returned list.
                            it.setTemplateId(data.getTemplateId());
                            it.setDaytitle(item.getDateSeqStr());
                            // The day title falls back from the sequence string to the raw
                            // sequence value when the string is empty.
                            if (TextUtils.isEmpty(it.getDaytitle())) {
                                it.setDaytitle(item.getDateSeq());
                            }
                            // The full date falls back first to the sequence string and then to
                            // the day title, so it is set whenever the day title has a value.
                            it.setFullDateStr(item.getFullDateStr());
                            if (TextUtils.isEmpty(it.getFullDateStr())) {
                                it.setFullDateStr(item.getDateSeqStr());
                            }
                            if (TextUtils.isEmpty(it.getFullDateStr())) {
                                it.setFullDateStr(it.getDaytitle());
                            }
                            // The type code selects the title and icon; codes outside 10 to 80
                            // keep whatever title and image they already had.
                            if (it.getType() == 10) {
                                it.setTitle("病情跟踪");
                                it.setLoaclImg("drawable://" + R.drawable.ic_health_illness_following);
                            }
                            if (it.getType() == 20) {
                                it.setTitle("用药关怀");
                                it.setLoaclImg("drawable://" + R.drawable.ic_health_pills);
                            }
                            if (it.getType() == 30) {
                                // For codes 30 to 80 the title is read from a nested object, which
                                // must be present for that code or a NullPointerException is
                                // thrown.
                                it.setTitle(it.getLifeScaleItem().getLifeScaleName());
                                it.setLoaclImg("drawable://" + R.drawable.ic_health_liangbiao);
                            }
                            if (it.getType() == 40) {
                                it.setTitle(it.getSurveyItem().getSurveyName());
                                it.setLoaclImg("drawable://" + R.drawable.ic_health_investigation);
                            }
                            if (it.getType() == 50) {
                                it.setTitle(it.getCheckItem().getCheckName());
                                it.setLoaclImg("drawable://" + R.drawable.ic_health_check);
                            }
                            if (it.getType() == 60) {
                                it.setTitle(it.getOtherRemind().getContent());
                                it.setLoaclImg("drawable://" + R.drawable.ic_health_notice);
                            }
                            if (it.getType() == 70) {
                                it.setTitle(it.getArticleItem().getArticleName());
                                it.setArticleId(it.getArticleItem().getArticleId());
                                it.setLoaclImg("drawable://" + R.drawable.ic_health_hjzl);
                            }
                            if (it.getType() == 80) {
                                it.setTitle(it.getDocumentItem().getTitle());
                                it.setLoaclImg("drawable://" + R.drawable.ic_health_liangbiao);
                            }
                            temp.add(it);
                        }
                    }
                }
            }
        }
        return temp;
    }

    public static List<Ghnr> getOrderTimeGhnrList(List<CareOrderGroups> data) {
        ArrayList<Ghnr> temp = new ArrayList<Ghnr>();
        if (data != null && data.size() > 0) {
            for (CareOrderGroups orderGroup : data) {
                if (orderGroup.getCareGhnrs() != null && orderGroup.getCareGhnrs().size() > 0) {
                    for (Ghnr item : orderGroup.getCareGhnrs()) {
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Returns the stored list of selected patient entries, or an empty list when nothing is
     * cached.
     */
    public static List<String> getSelectHealthPatient() {
        List<String> group = (List<String>) CacheManager.readObject("SelectHealthPatient");
        if (null == group) {
            group = new ArrayList<>();
        }
        return group;
    }

    public static List<String> addSelectHealthPatient(String type) {
        List<String> group = (List<String>) CacheManager.readObject("SelectHealthPatient");
        if (null == group) {
            group = new ArrayList<>();
        }
        // An empty or null value leaves the list unchanged but it is still written back; otherwise
        // the value is toggled in or out.
        if (!TextUtils.isEmpty(type)) {
            if (group.contains(type)) {
                group.remove(type);
            } else {
                group.add(type);
            }
        }
        CacheManager.writeObject(group, "SelectHealthPatient");
        return group;
    }

    public static void clearSelectHealthPatient() {
        CacheManager.clearCache("SelectHealthPatient");
    }

    /**
     * Returns a new array with all of A followed by all of B, for example {"x"} and {"y","z"} give
     * {"x","y","z"}; neither array may be null.
     */
    public static String[] concat(String[] A, String[] B) {
        int aLen = A.length;
        int bLen = B.length;
        String[] C = new String[aLen + bLen];
        System.arraycopy(A, 0, C, 0, aLen);
        System.arraycopy(B, 0, C, aLen, bLen);
        return C;
    }

    /**
     * Copies a drug view model into a DrugResult; null input gives a DrugResult with no fields
     * set.
     */
    public static DrugResult getDrugResult(FindPackDrugViewData viewData) {
        DrugResult drugz = new DrugResult();
        if (viewData != null) {
            // When viewData is present, its total quantity and usage must both be non-null, since
            // their fields are read without checks.
            drugz.setUnit(viewData.getTotalQuantity().getUnit());
            drugz.setNum(String.valueOf(viewData.getTotalQuantity().getQuantity()));
            drugz.setDays(viewData.getTotalQuantity().getDays());
            drugz.setDrugId(viewData.getGoodsId());
            drugz.setDateSeq(viewData.getDateSeq());
            drugz.setGeneral_name(viewData.getGeneralName());
            drugz.setManufacturer(viewData.getManufacturer());
            drugz.setImage(viewData.getImageUrl());
            drugz.setPack_specification(viewData.getPackSpecification());
            drugz.setPatients(viewData.getUsage().getPatients());
            drugz.setMethod(viewData.getUsage().getMethod());
            drugz.setQuantity(viewData.getUsage().getQuantity());
            drugz.setTimes(viewData.getUsage().getTimes());
            drugz.setPeriod(viewData.getUsage().getUnitText());
            drugz.setTitle(getTitle(viewData));
        }
        return drugz;
    }


    /**
     * Builds a readable dosing line from the usage, for example patients "口服", period "1"+"天",
     * times "3", quantity "2", unit "片", remarks "饭后" give "口服, 1天3次, 每次2片, 饭后".
     */
    public static String getTitle(FindPackDrugViewData viewData) {
        if (viewData != null) {
            Usages mUsage = viewData.getUsage();
            if (mUsage != null) {
                // Null period parts become empty strings, so the period is empty only when both
                // number and unit are missing or empty.
                String period = (mUsage.getPeriodNum() == null ? "" : mUsage.getPeriodNum())
                        + (mUsage.getPeriodUnit() == null ? "" : mUsage.getPeriodUnit());
                // Period, times and patients must all be non-empty, or the line is "未设置"; null
                // viewData or null usage gives "".
                if (!TextUtils.isEmpty(period) && !TextUtils.isEmpty(mUsage.getTimes())
                        && !TextUtils.isEmpty(mUsage.getPatients())) {
                    StringBuilder builder = new StringBuilder();
                    //服用方法
                    if (!TextUtils.isEmpty(mUsage.getPatients())) {
                        builder.append(mUsage.getPatients());
                    }
                    //服用期/次数
                    if (!TextUtils.isEmpty(period)) {
                        builder.append(", ");
                        builder.append(period).append(mUsage.getTimes()).append("次");
                    }
                    //服用剂量
                    if (!TextUtils.isEmpty(mUsage.getQuantity())) {
                        // A quantity of "0" shows as "适量" instead of a per-dose amount.
                        if ("0".equals(mUsage.getQuantity())) {
                            builder.append(", ").append("适量");
                        } else {
                            builder.append(", ").append("每次").append(mUsage.getQuantity()).append(mUsage.getUnit());
                        }
                    }
                    if (!TextUtils.isEmpty(viewData.getUsage().getRemarks())) {
                        builder.append(", ").append(viewData.getUsage().getRemarks());
                    }

                    return builder.toString();
                } else
                    return "未设置";
            }
        }
        return "";
    }

    /**
     * Maps each medicine to a new drug view model with its total quantity, goods details when
     * present and the first usage entry; a null list gives an empty list.
     */
    public static List<FindPackDrugViewData> getDrugList(List<MedicineInfo> list) {
        List<FindPackDrugViewData> drugList = new ArrayList<>();

        if (null != list) {
            FindPackDrugViewData medicine;
            TotalQuantity totalQuantity;
            for (MedicineInfo info : list) {
                medicine = new FindPackDrugViewData();
                totalQuantity = new TotalQuantity();
                totalQuantity.setQuantity(info.num);
                totalQuantity.setUnit(info.packUnitText);
                medicine.setTotalQuantity(totalQuantity);
                if (null != info.goods) {
                    medicine.setGoodsId(info.goods.id);
                    medicine.setGeneralName(info.goods.general_name);
                    medicine.setTitle(info.goods.title);
                    medicine.setManufacturer(info.goods.manufacturer);
                    medicine.setImageUrl(info.goods.image_url);
                    medicine.setPackSpecification(info.goods.pack_specification);
                    medicine.setSpecification(info.goods.specification);
                }
                // getUsagesFromMed reads med.goods_usages_goods, so each element of list must be
                // non-null.
                medicine.setUsage(getUsagesFromMed(info));
                drugList.add(medicine);
            }
        }
        return drugList;
    }

    /**
     * Single-item form of getDrugList, returning null for null input instead of an empty object.
     */
    public static FindPackDrugViewData getDrug(MedicineInfo info) {
        FindPackDrugViewData medicine = null;
        if (null != info) {
            medicine = new FindPackDrugViewData();
            TotalQuantity totalQuantity = new TotalQuantity();
            totalQuantity.setQuantity(info.num);
            totalQuantity.setUnit(info.packUnitText);
            medicine.setTotalQuantity(totalQuantity);
            if (null != info.goods) {
                medicine.setGoodsId(info.goods.id);
                medicine.setGeneralName(info.goods.general_name);
                medicine.setTitle(info.goods.title);
                medicine.setManufacturer(info.goods.manufacturer);
                medicine.setImageUrl(info.goods.image_url);
                medicine.setPackSpecification(info.goods.pack_specification);
                medicine.setSpecification(info.goods.specification);
            }
            medicine.setUsage(getUsagesFromMed(info));
        }
        return medicine;
    }

    /**
     * Writes the drug view model back into the given medicine and returns that same object; with a
     * null view model it returns null and leaves info untouched.
     */
    public static MedicineInfo getAdapterMedicineInfo(MedicineInfo info, FindPackDrugViewData medicine) {
        MedicineInfo medicineInfo = null;
        if (null != medicine) {
            // No copy is made: info is changed in place, and it and its goods must be non-null
            // when medicine is present, as must the medicine's total quantity and usage.
            medicineInfo = info;
            medicineInfo.goodId = medicine.getGoodsId();
            TotalQuantity totalQuantity = medicine.getTotalQuantity();
            medicineInfo.num = totalQuantity.getQuantity();
            medicineInfo.packUnitText = totalQuantity.getUnit();
            medicineInfo.goods.general_name = medicine.getGeneralName();
            medicineInfo.goods.title = medicine.getTitle();
            medicineInfo.goods.manufacturer = medicine.getManufacturer();
            medicineInfo.goods.image_url = medicine.getImageUrl();
            medicineInfo.goods.pack_specification = medicine.getPackSpecification();

            Usages usages = medicine.getUsage();
            List<GoodsUsagesGoods> list = info.goods_usages_goods;
            if (null != list && list.size() > 0) {
                GoodsUsagesGoods goodsUsages = list.get(0);
                goodsUsages.patients = usages.getPatients();
                // The usage remarks go into the method field, matching getUsagesFromMed, which
                // reads method into both method and remarks, so the text survives a round trip.
                goodsUsages.method = usages.getRemarks();
                goodsUsages.quantity = usages.getQuantity();
                goodsUsages.times = usages.getTimes();
                goodsUsages.days = usages.getDays();
                GoodsUsagesGoods.Period period = goodsUsages.period;
                // An existing first usage entry without a period keeps no period data; only the
                // new-entry branch below creates a Period.
                if (null != period) {
                    period.number = CommonUtils.parseInt(usages.getPeriodNum());
                    period.unit = usages.getPeriodUnit();
                    period.medieUnit = usages.getUnit();//服用量
                }
            } else {
                GoodsUsagesGoods goodsUsages = new GoodsUsagesGoods();
                goodsUsages.patients = usages.getPatients();
                goodsUsages.method = usages.getRemarks();
                goodsUsages.quantity = usages.getQuantity();
                goodsUsages.times = usages.getTimes();
                goodsUsages.days = usages.getDays();
                GoodsUsagesGoods.Period period = goodsUsages.new Period();
                period.number = CommonUtils.parseInt(usages.getPeriodNum());
                period.unit = usages.getPeriodUnit();
                period.medieUnit = usages.getUnit();
                goodsUsages.period = period;
                // A missing usage list is created on info so the new entry has somewhere to go; an
                // existing empty list receives it directly.
                if (null == list) {
                    info.goods_usages_goods = new ArrayList<>();
                    list = info.goods_usages_goods;
                }
                list.add(goodsUsages);
            }
        }
        return medicineInfo;
    }

    /**
     * Copies only the first usage entry of the medicine into a new Usages; with no entries, or a
     * null first entry, an empty Usages is returned. med must not be null.
     */
    public static Usages getUsagesFromMed(MedicineInfo med) {
        Usages usages = new Usages();
        List<GoodsUsagesGoods> list = med.goods_usages_goods;
        if (null != list && list.size() > 0) {
            GoodsUsagesGoods goods = list.get(0);
            if (null != goods) {
                usages.setPatients(goods.patients);
                usages.setMethod(goods.method);
                usages.setQuantity(goods.quantity);
                usages.setTimes(goods.times);
                // Remarks take the same method text as the method field, the counterpart of the
                // write in getAdapterMedicineInfo.
                usages.setRemarks(goods.method);
                usages.setDays(goods.days);
                GoodsUsagesGoods.Period period = goods.period;
                if (period != null) {
                    // The period number is turned into a string, so a stored 0 becomes "0", which
                    // is not empty and passes getTitle's period check.
                    usages.setPeriodNum(String.valueOf(period.number));
                    usages.setPeriodUnit(period.unit);
                    usages.setUnit(period.medieUnit);
                }
            }
        }
        return usages;
    }

    /**
     * 计算字符串长度
     */
    public static int getStrlength(String str) {
        // Counts display width: each character in the range given by the pattern counts 2 and
        // every other character 1, so "ab" plus two characters from that range gives 6. str must
        // not be null.
        int valueLength = 0;
        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            // 正则表达式匹配是否是中文
            String chinese = "[\u0391-\uFFE5]";
            // Each single-character substring is matched against the regex separately, so the cost
            // grows with the string length.
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    public static String getURL(String juri) {
        return getURL(juri, new String[0]);
    }

    /**
     * Starts from the API base URL plus juri and adds each extra part after a "/", inserted only
     * when the text does not already end with one: juri "user/" with "12" and "info" gives base +
     * "user/12/info".
     */
    public static String getURL(String juri, String... others) {
        StringBuilder sb = new StringBuilder(Constants.API_BASE_URL);
        sb.append(juri);
        if (others != null) {
            for (String str : others) {
                // The slash check is made before each part, so a part ending in "/" stops the next
                // part from getting a second slash.
                if (!sb.toString().endsWith("/")) {
                    sb.append("/");
                }
                sb.append(str);
            }
        }
        return sb.toString();
    }

    /**
     * 检查网络连接信息
     *
     * @param context context
     * @return boolean 返回网络连接状态
     */
    public static boolean isNetworkConnected(Context context) {
        // Connected or connecting both count as online; no active network gives false.
        boolean flag = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the active network only, so other network interfaces are not considered.
        NetworkInfo info = manager.getActiveNetworkInfo();

        if (info != null && info.isConnectedOrConnecting()) {

            flag = true;
        }

        return flag;
    }

    /**
     * Reads the EXIF orientation of the file at path and returns the clockwise rotation in degrees
     * needed to show it upright.
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to a degree; normal, flipped and unknown
            // orientations, or an IOException, leave 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Decodes the file at half width and half height, for example 4000x3000 to 2000x1500, which
     * uses a quarter of the pixel memory; a file that cannot be decoded gives null.
     */
    public static Bitmap decodeBitmapPath(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 固定采样率为2
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 将dp转换为与之相等的px
     */
    public static float dpToPixel(float dp, Context context) {
        // Scales by densityDpi / 160, so 10 dp on a 480 dpi screen gives 10 * 3 = 30 px, with no
        // rounding.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * 将px转换为与之相等的dp
     */
    public static float pixelsToDp(float px, Context context) {
        // Inverse of dpToPixel: 30 px at 480 dpi gives 10 dp.
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * True as soon as r overlaps any rectangle in the list, checked in list order.
     */
    static public final boolean hasViewAt(Rect r, List<Rect> rect) {
        for (int i = 0; i < rect.size(); i++) {
            // Rect.intersect shrinks r to the overlap when it returns true, so the caller's
            // rectangle is changed on a hit.
            if (r.intersect(rect.get(i)))
                return true;
        }
        return false;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Rounds in the same way as dip2px: 28 px at density 2.75 gives about 10.18 + 0.5, truncated
     * to 10.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Synchronized on the class so concurrent callers read and update lastClickTime one at a time.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click within 800 ms of the last accepted one is reported as fast and does not move the
        // window, so rapid taps are measured from the first accepted tap.
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Builds today's date as year-month-day with two-digit month and day, using a Calendar made
     * with the China locale.
     */
    public static String getDateStr() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Calendar months start at 0, so 1 is added before padding; for example month index 2
        // becomes "03".
        return calendar.get(Calendar.YEAR) + "-" +
                formatTime(calendar.get(Calendar.MONTH) + 1) + "-" + formatTime(calendar.get(Calendar.DATE));
    }

    /**
     * Pads one-digit values with a leading zero, 3 to "03", while 10 and above stay as they are.
     */
    public static String formatTime(int time) {
        return (time >= 10 ? "" : "0") + time;
    }

    /**
     * Makes every match of the regex in the text clickable through a HighlightClickSpan that
     * shares the one listener; the whole text replaces the view's content.
     */
    public static void setTextHighLightWithClick
            (TextView tvContent, String highlightString, String expressionString, View.OnClickListener clickListener) {
        tvContent.setClickable(true);
        // A fully transparent highlight stops the view from painting a background over the span
        // while it is pressed.
        tvContent.setHighlightColor(0x00000000);//去掉点击时文字的高亮背景
        // Spans only receive taps when LinkMovementMethod handles touch events on the view.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString spanText = new SpannableString(highlightString);
        Pattern p = Pattern.compile(expressionString);
        Matcher m = p.matcher(spanText);

        // Matches are found left to right without overlap, and each gets its own span object.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spanText.setSpan(new HighlightClickSpan(clickListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(spanText);
    }

    /**
     * Returns a fixed id string that does not vary with any input.
     */
    public static String getPubNewsId() {
        return "pub_news_001";
    }
}
