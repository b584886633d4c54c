/*
 * Lets the user build a news search filter and opens the result screen with it. onCreate binds the
 * views and then calls init. init wires listeners that make the time presets single-choice and
 * keep them exclusive with a custom start and end date chosen through onYearMonthDayPicker. The
 * confirm menu item runs onOptionsItemSelected, which checks the time, property and source choices
 * and turns each into a JSON filter object with the get…SelectionJson helpers. It joins these into
 * one JSON array, adds a tag filter when a tagId came with the intent, and passes the array and
 * the split keywords to SearchResultActivity. Exceptions raised while opening a date picker are
 * appended to a log file.
 */
package com.ixbelor.news.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jsecode.library.utils.DateUtils;
import com.jsecode.library.utils.Logger;
import com.umeng.analytics.MobclickAgent;
import com.ixbelor.news.R;
import com.ixbelor.news.global.Constants;
import com.ixbelor.news.widgets.datepicker.ConvertUtils;
import com.ixbelor.news.widgets.datepicker.DatePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.cb_all)
    CheckBox mCbAll;
    @BindView(R.id.cb_1d)
    CheckBox mCb1d;
    @BindView(R.id.cb_2d)
    CheckBox mCb2d;
    @BindView(R.id.cb_3d)
    CheckBox mCb3d;
    @BindView(R.id.cb_1w)
    CheckBox mCb1w;
    @BindView(R.id.cb_positive)
    CheckBox mCbPositive;
    @BindView(R.id.cb_neutral)
    CheckBox mCbNeutral;
    @BindView(R.id.cb_negative)
    CheckBox mCbNegative;
    @BindView(R.id.cb_1)
    CheckBox mCb1;
    @BindView(R.id.cb_2)
    CheckBox mCb2;
    @BindView(R.id.cb_3)
    CheckBox mCb3;
    @BindView(R.id.cb_4)
    CheckBox mCb4;
    @BindView(R.id.cb_5)
    CheckBox mCb5;
    @BindView(R.id.cb_6)
    CheckBox mCb6;
    @BindView(R.id.cb_7)
    CheckBox mCb7;
    @BindView(R.id.cb_8)
    CheckBox mCb8;

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Menu item id that onOptionsItemSelected matches to run the search.
     */
    private static final int MENU_CONFIRM = 1001;

    /**
     * Looked up by id in init instead of being bound through ButterKnife, so it is null until init
     * runs.
     */
    EditText mEtSearch;

    /**
     * Keywords handed to the result screen; reset to null on each confirm and left null when the
     * search box is blank.
     */
    String[] keywordsArr;

    /**
     * Read from the intent on first creation and from the saved state after re-creation. When
     * non-empty, the search adds a tag_id filter.
     */
    String tagId; // 传递过来的标签Id

    /**
     * Time presets treated as one group by the checked-change listener and by uncheckAll; null
     * until init builds it.
     */
    CheckBox[] cbTimes;
    CheckBox[] cbProperties;
    CheckBox[] cbSources;

    /**
     * Each date view opens a picker that writes back into that same view.
     */
    @OnClick({R.id.tv_start_time, R.id.tv_end_time})
    public void onClick(View v) {
        // An exception here is not rethrown. Its stack trace is captured as text and appended to
        // the log file through writeTxtToFile.
        try {
            switch (v.getId()) {
                case R.id.tv_end_time:
                    onYearMonthDayPicker(mTvEndTime);
                    break;
                case R.id.tv_start_time:
                    onYearMonthDayPicker(mTvStartTime);
                    break;
            }
        }catch (Exception e){
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(baos));
            String exception = baos.toString();
            this.writeTxtToFile(exception);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before init, which reads the bound fields.
        ButterKnife.bind(this);
        // A fresh start reads tagId from the intent. A re-created activity restores the value
        // stored by onSaveInstanceState instead.
        if (savedInstanceState == null) {
            initValue();
        } else {
            tagId = savedInstanceState.getString("tagId");
        }
        init();
    }

    void initValue() {
        // The first item of the transferred data becomes the tag id. With no data, tagId stays
        // null and no tag filter is added later.
        List<?> data = getTransferDataBundle(getIntent());
        if (data != null && data.size() > 0) {
            tagId = (String) data.get(0);
        }
    }

    void init() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));

        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setHint("请输入搜索关键词搜索");
        mEtSearch.setVisibility(View.VISIBLE);
        // Shows a clear icon at the right edge of the search box while it has text, and removes
        // the icon when the text becomes empty.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    mEtSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    Drawable myImage = getResources().getDrawable(R.mipmap.btn_qingchu);
                    // 设置显示的位置，左、上、右、下
                    mEtSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, myImage, null);
                    // 为删除符号设置监听，当点击删除符号时清空EditText
                    mEtSearch.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Index 2 is the right-hand drawable. Once the text is cleared the
                            // icon is removed, so this returns early.
                            Drawable drawable = mEtSearch.getCompoundDrawables()[2];
                            if (drawable == null)
                                return false;
                            // A release counts as a tap on the icon when its x falls within the
                            // icon's width, measured in from the right padding. With width 600,
                            // right padding 20 and icon width 40, any x above 540 clears the text.
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                if (event.getX() > mEtSearch.getWidth()
                                        - mEtSearch.getPaddingRight()
                                        - drawable.getIntrinsicWidth()) {
                                    mEtSearch.setText("");
                                }
                            }
                            // Returning false leaves the event unconsumed, so the EditText still
                            // handles the touch as usual.
                            return false;
                        }
                    });
                }
            }
        });

        // Only the time presets get this listener; the property and source boxes are independent
        // and are read on confirm.
        mCbAll.setOnCheckedChangeListener(onCheckedChangeListener);
        mCb1d.setOnCheckedChangeListener(onCheckedChangeListener);
        mCb2d.setOnCheckedChangeListener(onCheckedChangeListener);
        mCb3d.setOnCheckedChangeListener(onCheckedChangeListener);
        mCb1w.setOnCheckedChangeListener(onCheckedChangeListener);
        // Built after the listeners are attached but before any user input can reach them, which
        // matters because the listener reads cbTimes.
        cbTimes = new CheckBox[]{mCbAll, mCb1d, mCb2d, mCb3d, mCb1w};
        cbProperties = new CheckBox[]{mCbPositive, mCbNeutral, mCbNegative};
        cbSources = new CheckBox[]{mCb1, mCb2, mCb3, mCb4, mCb5, mCb6, mCb7, mCb8};

        // Picking a custom date unchecks the presets through textWatcher.
        mTvStartTime.addTextChangedListener(textWatcher);
        mTvEndTime.addTextChangedListener(textWatcher);
    }

    /**
     * Makes the time presets single-choice and exclusive with custom dates. Checking a box clears
     * both date texts and then unchecks every other preset; for example, checking mCb2d while
     * mCbAll is on leaves only mCb2d. Unchecking a box runs the same loop and leaves the whole
     * group unchecked.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Setting empty text fires textWatcher with length 0, which does nothing, so the
                // preset just checked survives.
                mTvStartTime.setText("");
                mTvEndTime.setText("");
            }
            // Listeners are detached while unchecking so that each setChecked does not re-enter
            // this method.
            clearCheckedChangeListener(cbTimes);
            for (CheckBox checkBox : cbTimes) {
                if (buttonView.getId() == checkBox.getId() && isChecked) {
                    continue;
                }
                checkBox.setChecked(false);
            }
            addCheckedChangeLitener(cbTimes);
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only non-empty text means a custom date was chosen. Without this check, the empty
            // text set by the preset listener would uncheck the preset just checked.
            if (s.length() > 0) {
                uncheckAll(cbTimes);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one confirm item that is always shown in the toolbar; its id routes taps to the
        // search branch of onOptionsItemSelected.
        menu.add(0, MENU_CONFIRM, 0, "确定").setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case MENU_CONFIRM: {
                // Keyword, time, property and source filters; any left null or empty are skipped
                // when the filters are joined.
                String selection1 = null, selection2 = null, selection3 = null, selection4 = null;

                String startTimeTemp = mTvStartTime.getText().toString();
                String endTimeTemp = mTvEndTime.getText().toString();
                // With no custom dates a preset is required. mCbAll adds no time filter; the other
                // presets produce a range built with DateUtils.getDate.
                if (TextUtils.isEmpty(startTimeTemp) && TextUtils.isEmpty(endTimeTemp)) {
                    if (mCbAll.isChecked() || mCb1d.isChecked() || mCb2d.isChecked() || mCb3d.isChecked() || mCb1w.isChecked()) {
                        if (mCbAll.isChecked()) {
                        } else {
                            // Presets end today. For example, 1 day gives today|today, and 1
                            // week gives today minus 6 days through today.
                            if (mCb1d.isChecked()) {
                                startTimeTemp = DateUtils.getDate(new Date());
                                endTimeTemp = startTimeTemp;
                            } else if (mCb2d.isChecked()) {
                                startTimeTemp = DateUtils.getDate(DateUtils.addDay(new Date(), -1));
                                endTimeTemp = DateUtils.getDate(new Date());
                            } else if (mCb3d.isChecked()) {
                                startTimeTemp = DateUtils.getDate(DateUtils.addDay(new Date(), -2));
                                endTimeTemp = DateUtils.getDate(new Date());
                            } else if (mCb1w.isChecked()) {
                                startTimeTemp = DateUtils.getDate(DateUtils.addDay(new Date(), -6));
                                endTimeTemp = DateUtils.getDate(new Date());
                            }
                            // Joined as start|end, the form getTimeSelectionJson puts into its
                            // value. The same range is shown in a toast.
                            selection2 = getTimeSelectionJson(startTimeTemp + "|" + endTimeTemp);
                            toast(startTimeTemp + "|" + endTimeTemp);
                        }
                    } else {
                        toast("请选择时间");
                        // Each break like this leaves the switch without starting the search,
                        // after a toast says what is missing.
                        break;
                    }
                } else {
                    // A custom range needs both ends; if either is missing the search stops with a
                    // toast.
                    if (TextUtils.isEmpty(startTimeTemp)) {
                        toast("请选择开始时间");
                        break;
                    }
                    if (TextUtils.isEmpty(endTimeTemp)) {
                        toast("请选择结束时间");
                        break;
                    }

                    selection2 = getTimeSelectionJson(startTimeTemp + "|" + endTimeTemp);
                }
                // Positive contributes "0", neutral "1" and negative "-1". At least one of these
                // three must be checked.
                if (mCbPositive.isChecked() || mCbNeutral.isChecked() || mCbNegative.isChecked()) {
                    StringBuffer sb = new StringBuffer();
                    if (mCbPositive.isChecked()) {
                        sb.append("0").append(",");
                    }
                    if (mCbNeutral.isChecked()) {
                        sb.append("1").append(",");
                    }
                    if (mCbNegative.isChecked()) {
                        sb.append("-1").append(",");
                    }
                    // Each value is followed by a comma and the last comma is cut off, so positive
                    // plus negative gives "0,-1". The check above guarantees at least one value,
                    // so the string is never empty here.
                    String stemp = sb.toString();
                    if (stemp.lastIndexOf(",") == stemp.length() - 1) {
                        stemp = stemp.substring(0, stemp.length() - 1);
                    }
                    selection3 = getPropertySelectionJson(stemp);
                } else {
                    toast("请选择属性");
                    break;
                }
                if (mCb1.isChecked() || mCb2.isChecked() || mCb3.isChecked() || mCb4.isChecked() || mCb5.isChecked() || mCb6.isChecked()
                        || mCb7.isChecked() || mCb8.isChecked()) {
                    // Boxes mCb1 to mCb8 each add their own number, so mCb2 and mCb5 give "2,5";
                    // the trailing comma is trimmed as for the properties.
                    StringBuffer sb = new StringBuffer();
                    if (mCb1.isChecked()) {
                        sb.append("1").append(",");
                    }
                    if (mCb2.isChecked()) {
                        sb.append("2").append(",");
                    }
                    if (mCb3.isChecked()) {
                        sb.append("3").append(",");
                    }
                    if (mCb4.isChecked()) {
                        sb.append("4").append(",");
                    }
                    if (mCb5.isChecked()) {
                        sb.append("5").append(",");
                    }
                    if (mCb6.isChecked()) {
                        sb.append("6").append(",");
                    }
                    if (mCb7.isChecked()) {
                        sb.append("7").append(",");
                    }
                    if (mCb8.isChecked()) {
                        sb.append("8").append(",");
                    }
                    String stemp = sb.toString();
                    if (stemp.lastIndexOf(",") == stemp.length() - 1) {
                        stemp = stemp.substring(0, stemp.length() - 1);
                    }
                    selection4 = getSourceSelectionJson(stemp);
                } else {
                    toast("请选择来源");
                    break;
                }
                // Cleared first so that a search without keywords does not pass on the previous
                // run's keywords.
                keywordsArr = null;
                if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                    // Splitting on single spaces yields empty pieces for repeated spaces, and the
                    // loop skips them, so "a  b" becomes "a|b". The trimmed text is non-empty, so
                    // at least one piece is kept.
                    String[] selections = mEtSearch.getText().toString().trim().split(" ");
                    if (selections != null && selections.length > 0) {
                        StringBuffer sb = new StringBuffer();
                        for (String s : selections) {
                            if (!TextUtils.isEmpty(s.trim())) {
                                sb.append(s).append("|");
                            }
                        }
                        String stemp = sb.toString();
                        if (stemp.lastIndexOf("|") == stemp.length() - 1) {
                            stemp = stemp.substring(0, stemp.length() - 1);
                        }
                        // keywordsArr splits on both | and commas. A typed "x,y" therefore becomes
                        // two keywords for the result screen, while the filter value keeps it as
                        // one piece.
                        keywordsArr = stemp.replace("|", ",").split(",");
                        selection1 = getKeywordSelectionJson(stemp);
                    }
                }

                // Objects are joined in a fixed order: keyword, time, property, source. Property
                // and source are always set when execution reaches here, so the string is never
                // empty before its trailing comma is cut.
                StringBuffer allSelections = new StringBuffer();
                if (!TextUtils.isEmpty(selection1)) {
                    allSelections.append(selection1).append(",");
                }
                if (!TextUtils.isEmpty(selection2)) {
                    allSelections.append(selection2).append(",");
                }
                if (!TextUtils.isEmpty(selection3)) {
                    allSelections.append(selection3).append(",");
                }
                if (!TextUtils.isEmpty(selection4)) {
                    allSelections.append(selection4).append(",");
                }
                String stemp = allSelections.toString();
                if (stemp.lastIndexOf(",") == stemp.length() - 1) {
                    stemp = stemp.substring(0, stemp.length() - 1);
                }

                /**
                 * 当传过来的标签Id不为空时，将标签的过滤逻辑添加到过滤器的json串中
                 */
                if (!TextUtils.isEmpty(tagId)) {
                    // tagId is inserted without quotes, and the tag filter is always placed last,
                    // as in [{…level_id…},{…source_id…},{…tag_id…}].
                    String baseFilter = "{\"columnName\":\"tag_id\",\"op\":2,\"value\": " + tagId + "}" ;
                    stemp = "[" + stemp + "," + baseFilter + "]";
                } else {
                    stemp = "[" + stemp + "]";
                }

                Logger.d(SearchActivity.class.getSimpleName(), "++++++++++++++ " + stemp);

                // Starts SearchResultActivity with the filter array and keywordsArr.
                showActivity(SearchResultActivity.class, stemp, keywordsArr, false);
                break;
            }
            default:
                break;
        }
        // The search branch also falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    void clearCheckedChangeListener(CheckBox[] checkBoxes) {
        for (CheckBox cb : checkBoxes) {
            cb.setOnCheckedChangeListener(null);
        }
    }

    void addCheckedChangeLitener(CheckBox[] checkBoxes) {
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * Listeners are removed while unchecking; otherwise the preset listener would run and clear
     * the date text that was just picked.
     */
    void uncheckAll(CheckBox[] checkBoxes) {
        clearCheckedChangeListener(checkBoxes);
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
        }
        addCheckedChangeLitener(checkBoxes);
    }

    /**
     * Builds the pub_time filter, whose value is the "start|end" string. The newline before
     * fieldType is JSON whitespace and does not change the object.
     */
    String getTimeSelectionJson(String s) {
        StringBuffer sb = new StringBuffer();
        sb.append("{\"columnName\":\"pub_time\",\"op\":12,\"value\":\"");
        sb.append(s);
        sb.append("\",\n\"fieldType\":2}");
        return sb.toString();
    }

    /**
     * Keyword filter over title and content joined by a space. The value is wrapped in
     * parentheses, so "a|b" becomes "(a|b)"; backslashes and quotes in it are escaped for JSON.
     */
    String getKeywordSelectionJson(String s) {
        StringBuffer sb = new StringBuffer();
        sb.append("{\"columnName\":\"concat( title, \\\" \\\" ,content)\",\"op\":4,\"value\":\"");
        // Backslashes are doubled before quotes are escaped, so the backslashes added for the
        // quotes are not doubled a second time.
        sb.append("(" + s.replace("\\", "\\\\").replace("\"", "\\\"") + ")");
        sb.append("\",\"columnComplex\":true,\"valueType\":1}");
        return sb.toString();
    }

    String getPropertySelectionJson(String s) {
        StringBuffer sb = new StringBuffer();
        // The comma-separated list goes in unescaped; the callers in this class pass only digits,
        // minus signs and commas.
        sb.append("{\"columnName\":\"level_id\",\"op\":8,\"value\":\"");
        sb.append(s);
        sb.append("\"}");
        return sb.toString();
    }

    /**
     * Same shape as the property filter, keyed on source_id.
     */
    String getSourceSelectionJson(String s) {
        StringBuffer sb = new StringBuffer();
        sb.append("{\"columnName\":\"source_id\",\"op\":8,\"value\":\"");
        sb.append(s);
        sb.append("\"}");
        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired: onPageStart here and onPageEnd in onPause, both keyed by the
        // class's simple name.
        MobclickAgent.onPageStart(SearchActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SearchActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    public void writeTxtToFile(String strcontent) {
        // The full path is the base path followed directly by the file name, with no separator
        // added between them.
        String filePath = Constants.getBasePath();
        String fileName = "log.txt";
        // Makes the directory and file exist before anything is appended.
        makeFilePath(filePath, fileName);

        String strFilePath = filePath+fileName;
        // 每次写入时，都换行写
        String strContent = "【"+new Date().toString()+"】\n" + strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes content to storage synchronously, and seeking to the current
            // length makes the write append instead of overwrite.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    public File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last directory level; writeTxtToFile calls mkdirs on the
                // parent when the file is still missing.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    public void onYearMonthDayPicker(final TextView view) {
        final DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 20));
        picker.setRangeStart(1990, 1, 1);//开始日期
        picker.setRangeEnd(2999, 12, 31);//结束日期
        // Preselects the date already shown in the view. It falls back to today when the view is
        // empty or when its text is not three numbers joined by "-"; fewer parts or non-numeric
        // text make the parse throw and reach the fallback.
        if (TextUtils.isEmpty(view.getText().toString())) {
            Date date = new Date();
            picker.setSelectedItem(DateUtils.getYear(date), DateUtils.getMonth(date) + 1, DateUtils.getDay(date));//日期选中
        } else {
            try {
                String[] dateArr = view.getText().toString().split("-");
                picker.setSelectedItem(Integer.valueOf(dateArr[0]), Integer.valueOf(dateArr[1]), Integer.valueOf(dateArr[2]));
            } catch (Exception e) {
                Date date = new Date();
                picker.setSelectedItem(DateUtils.getYear(date), DateUtils.getMonth(date) + 1, DateUtils.getDay(date));//日期选中
            }
        }

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Writing the picked date fires textWatcher, which unchecks the time presets.
                view.setText(year + "-" + month + "-" + day);
            }
        });
        // Keeps the picker title showing the current wheel selection as year-month-day while the
        // wheels scroll.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores tagId so that onCreate can restore it when the activity is re-created.
        outState.putString("tagId", tagId);
        super.onSaveInstanceState(outState);
    }
}
