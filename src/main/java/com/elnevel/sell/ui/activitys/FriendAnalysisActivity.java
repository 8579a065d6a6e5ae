package com.elnevel.sell.ui.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.FriendAnalysisDelegate;
import com.lorritia.core.ui.widget.TopBar;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * 友商分析: reads the phone numbers in the contacts and counts them by operator (China Mobile,
 * China Unicom, China Telecom, other), while the radar turns. The result is kept, so
 * {@link #EXTRA_SHOW_LAST} shows the last analysis without reading the contacts again.
 */
public class FriendAnalysisActivity extends BaseFrameActivity<FriendAnalysisDelegate> {

    public static final String EXTRA_SHOW_LAST = "SHOW_LAST";
    private static final String KEY_LAST_RESULT = "FRIEND_ANALYSIS_RESULT";
    private static final int REQUEST_CONTACTS = 0x51;

    private static final Pattern CMCC = Pattern.compile("^1(3[4-9]|4[78]|5[0-27-9]|7[28]|8[23478]|9[578])\\d{8}$");
    private static final Pattern UNICOM = Pattern.compile("^1(3[0-2]|4[56]|5[56]|66|7[156]|8[56]|96)\\d{8}$");
    private static final Pattern TELECOM = Pattern.compile("^1(33|49|53|7[37]|8[019]|9[0139])\\d{8}$");

    private TextView mHint;
    private View mRadar;
    private final ResultAdapter mAdapter = new ResultAdapter();

    @Override
    protected Class<FriendAnalysisDelegate> getDelegateClass() {
        return FriendAnalysisDelegate.class;
    }

    @Override
    protected void bindEvenListener(Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        TopBar toolbar = viewDelegate.get(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("友商分析", v -> supportFinishAfterTransition());
        }
        mHint = viewDelegate.get(R.id.analysis_hint);
        mRadar = viewDelegate.get(R.id.radar_view);
        RecyclerView recyclerView = viewDelegate.get(R.id.recycler_view);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(mAdapter);
        }

        LinkedHashMap<String, Integer> last = Hawk.get(KEY_LAST_RESULT, null);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_LAST, false)) {
            if (last != null) {
                showResult(last);
            } else {
                setHint("暂无分析记录，开始新的分析");
                startAnalysis();
            }
        } else {
            startAnalysis();
        }
    }

    private void setHint(CharSequence text) {
        if (mHint != null) {
            mHint.setText(text);
        }
    }

    private void startAnalysis() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
            return;
        }
        if (mRadar != null) {
            mRadar.setVisibility(View.VISIBLE);
        }
        setHint("正在分析通讯录…");
        new Thread(() -> {
            final LinkedHashMap<String, Integer> result = analyse(readNumbers());
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                Hawk.put(KEY_LAST_RESULT, result);
                showResult(result);
            });
        }, "friend-analysis").start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CONTACTS) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startAnalysis();
        } else {
            setHint("未获得通讯录权限，无法分析");
        }
    }

    private List<String> readNumbers() {
        List<String> numbers = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (number != null) {
                    numbers.add(number);
                }
            }
        } catch (RuntimeException e) {
            Timber.e(e);
        }
        return numbers;
    }

    /**
     * Counts distinct numbers per operator, after dropping spaces, dashes and a +86 / 86 prefix.
     */
    static LinkedHashMap<String, Integer> analyse(List<String> numbers) {
        LinkedHashMap<String, Integer> result = new LinkedHashMap<>();
        result.put("中国移动", 0);
        result.put("中国联通", 0);
        result.put("中国电信", 0);
        result.put("其他", 0);
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (String raw : numbers) {
            String number = raw.replaceAll("[^0-9]", "");
            if (number.startsWith("86") && number.length() == 13) {
                number = number.substring(2);
            }
            if (!seen.add(number)) {
                continue;
            }
            String key;
            if (CMCC.matcher(number).matches()) {
                key = "中国移动";
            } else if (UNICOM.matcher(number).matches()) {
                key = "中国联通";
            } else if (TELECOM.matcher(number).matches()) {
                key = "中国电信";
            } else {
                key = "其他";
            }
            result.put(key, result.get(key) + 1);
        }
        return result;
    }

    private void showResult(Map<String, Integer> result) {
        if (mRadar != null) {
            mRadar.setVisibility(View.GONE);
        }
        int total = 0;
        for (Integer count : result.values()) {
            total += count;
        }
        int others = total - result.get("中国移动");
        setHint(total == 0 ? "通讯录中没有号码" : "共分析 " + total + " 个号码，友商号码 " + others + " 个");
        mAdapter.setItems(result);
    }

    private static final class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Map.Entry<String, Integer>> mItems = new ArrayList<>();

        void setItems(Map<String, Integer> result) {
            mItems.clear();
            mItems.addAll(result.entrySet());
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding / 2, padding, padding / 2);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Map.Entry<String, Integer> item = mItems.get(position);
            ((TextView) holder.itemView).setText(item.getKey() + "：" + item.getValue() + " 个");
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
