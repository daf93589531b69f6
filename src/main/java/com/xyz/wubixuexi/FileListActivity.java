/*
 * Lists the text documents recorded in the app's file table one page at a time, and lets the user
 * add a picked file, every .txt file in the picked file's folder, or pasted text, then opens an
 * entry for practice in PreSetActivity. Any change of sort or content goes through toggleOrder or
 * reloadList, which set the paging fields on fileListView and call loadRecords. loadRecords runs
 * queryRecordPage on a worker thread and posts the page to loadHandler, which replaces or appends
 * rows and refreshes the adapter. queryRecordPage also fills pathByNumber, which the per-row
 * delete button uses to find a row's path. Pasted text is stored under a "[CopyFile]-" key in
 * config as well as in the table, and such entries are opened from that stored text instead of
 * from a file.
 */
package com.xyz.wubixuexi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.testlistview.adapter.WordListAdapter;
import com.example.testlistview.widget.AutoListView;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.util.Dao;

import app.storage.AppConfig;

import app.ui.util.LogUtil;

import app.common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件列表类（用来显示手机上的TXT文档列表）
 */
public class FileListActivity extends TitleBarActivity implements AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener, AdapterView.OnItemClickListener {

    /**
     * Its currentPage, pageSize and totalRows fields are the paging state read by queryRecordPage
     * and loadMore.
     */
    private AutoListView fileListView;
    /**
     * Hidden in initViews, shown by copyPractic and hidden again by backBt.
     */
    RelativeLayout copyPanel;
    EditText copyInput;
    private WordListAdapter listAdapter;

    /**
     * The same list instance is handed to the adapter, so it is only replaced in place, and only
     * from loadHandler on the main thread.
     */
    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    /**
     * Keyed by the displayed number label with its trailing dot, e.g. "11.". It is filled on the
     * worker thread and never cleared on refresh, so a reloaded page overwrites the same labels.
     */
    Map<String, String> pathByNumber = new HashMap<>();

    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            List<Map<String, String>> result = (List<Map<String, String>>) msg.obj;
            switch (msg.what) {
                case 0:
                    fileListView.finishRefresh();
                    rows.clear();
                    rows.addAll(result);
                    break;
                case 1:
                    fileListView.finishLoad();
                    rows.addAll(result);
                    break;
            }

            // Passes the size of the page just loaded, not the table total.
            fileListView.setResultSize(result.size());

            listAdapter.notifyDataSetChanged();
        }

        ;
    };

    /**
     * Concatenated straight into the ORDER BY clause, so it must be one of the table's column
     * names.
     */
    String orderColumn = "fileName";// 默认排序的字段
    /**
     * Holds "asc" or "desc" per column. A column with no entry gets "asc" on its next toggle, and
     * each column keeps its own last direction when the user switches columns.
     */
    Map<String, String> orderMap = new HashMap<String, String>();// 排序的字段的排序方式
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    int fileRequestCode = 100;
    int dirRequestCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_list);

        // Must run before toggleOrder below, because that immediately counts and queries this
        // table.
        Dao.createMyFileTB();// 调用—在数据库中建立我的文章表

        initViews();

        // orderMap is still empty here, so this first toggle sorts by id ascending and loads the
        // saved page.
        orderColumn = "id";
        // 设置顺序（根据id字段）
        toggleOrder(orderColumn);
    }

    private void initViews() {

        fileListView = (AutoListView) findViewById(R.id.file_list);
        copyPanel = (RelativeLayout) findViewById(R.id.rel_copy);
        copyInput = (EditText) findViewById(R.id.edit_pc);
        copyPanel.setVisibility(View.GONE);

        // cols and ids pair by index: number goes to item_title_f, path to item_data1_f and
        // fileName to item_data2_f. onItemClick reads the path back from item_data1_f.
        String[] cols = new String[]{"number", "path", "fileName"};
        int[] ids = new int[]{R.id.item_title_f, R.id.item_data1_f, R.id.item_data2_f};
        listAdapter = new WordListAdapter(this, rows, R.layout.file_listview_item, cols, ids);
        listAdapter.buttonClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag's first view is taken to be the row's number label, and its text is the
                // key into pathByNumber.
                TextView title1 = (TextView) ((View[]) v.getTag())[0];
                String number = title1.getText().toString();
                String path = pathByNumber.get(number);
                if (StringUtils.isEmpty(path)) {
                    return;
                }
                // The entry is removed before the dialog opens, so clicking the same row again
                // does nothing until a reload refills the map, even if the dialog is cancelled.
                pathByNumber.remove(number);
                showClearRecordDialog(path);
            }
        };

        fileListView.setAdapter(listAdapter);
        fileListView.setOnRefreshListener(this);
        fileListView.setOnLoadListener(this);
        fileListView.setOnItemClickListener(this);
    }


    public void focusAndShowKeyboard(EditText editText) {
        try {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(editText, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before deleting the rows for one path. Always returns 0.
     */
    private int showClearRecordDialog(final String path) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle("清除历史记录");// 提示标题
            builder.setMessage("确定要清除历史记录“" + path + "”吗？");// 提示内容
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { //响应事件

                    // Pasted entries also keep their text in config under the same key, so that
                    // value is deleted along with the table row.
                    if (path.startsWith("[CopyFile]-")) {
                        Dao.delConfigByKey(path);
                    }
                    String tableName = Dao.tb_FileName;
                    // Deletes every row with this path, then reloads the current saved page.
                    Dao.myDB.getDatabase().delete(tableName, "path=?", new String[]{path});
                    reloadList();
                    Toast.makeText(FileListActivity.this, "清除历史记录“" + path + "”成功！", Toast.LENGTH_SHORT).show();

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog ad = builder.create();
            ad.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置顺序（按照汉字）
     */
    public void orderHanZi(View view) {
        orderColumn = "fileName";
        // 设置顺序（根据文件名称字段）
        toggleOrder(orderColumn);
    }

    // 切换指定字段的排序方式（升序/降序）
    private void toggleOrder(String orderName) {
        try {
            Object ord = orderMap.get(orderName);
            if (ord == null) {
                orderMap.put(orderName, "asc");
            } else if (ord.toString().equals("asc")) {
                orderMap.put(orderName, "desc");
            } else {
                orderMap.put(orderName, "asc");
            }
            reloadList();// 调用：重新载入列表
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置顺序（按照id）
     */
    public void orderId(View view) {
        orderColumn = "id";
        // 设置顺序（根据id字段）
        toggleOrder(orderColumn);
    }

    /**
     * 设置顺序（按照文件路径）
     */
    public void orderPath(View view) {
        orderColumn = "path";
        // 设置顺序（根据路径字段）
        toggleOrder(orderColumn);
    }

    /**
     * 设置顺序（按照文件名称）
     */
    public void orderFileName(View view) {
        orderColumn = "fileName";
        // 设置顺序（根据文件名称字段）
        toggleOrder(orderColumn);
    }

    /**
     * Asks for confirmation, then empties the whole file table through Dao and reloads.
     */
    public void delAllF(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("清空全部历史记录");// 提示标题
        builder.setMessage("确定要全部清空吗？");// 提示内容
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { //响应事件
                Dao.delAllMyFilePath();
                reloadList();
                Toast.makeText(FileListActivity.this, "清空成功！", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * 重新载入列表
     */
    private void reloadList() {
        // Restores the page last written by queryRecordPage (default 1), so a reload stays on the
        // page last shown; only that page is loaded and it replaces all rows.
        Long page = (Long) AppConfig.prefs.getValue("myFileList_page", 1L);
        fileListView.currentPage = page;
        // The count runs on the calling thread. Only the page query itself runs on the worker.
        fileListView.totalRows = queryRecordCount();
        loadRecords(0);

    }

    /**
     * Returns the table's row count, or 0 when the cursor is null or empty or the query throws.
     * The cursor is always closed.
     */
    private long queryRecordCount() {
        Cursor rc = null;
        try {
            String sql = "select count(*) as totals from " + Dao.tb_FileName;
            rc = Dao.myDB.getDatabase().rawQuery(sql, null);
            if (rc == null || rc.getCount() == 0)
                return 0;
            else {
                rc.moveToFirst();
                return rc.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (rc != null) {
                rc.close();
            }
        }
    }

    // 载入(输入参数：载入的类型)
    private void loadRecords(final int what) {
        // A new thread is started for each call. queryRecordPage reads orderColumn, orderMap and
        // currentPage when the thread runs, not when it is started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = loadHandler.obtainMessage();
                msg.what = what;
                msg.obj = queryRecordPage();
                loadHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always returns to page 1 and replaces the rows.
        fileListView.currentPage = 1;
        fileListView.totalRows = queryRecordCount();
        loadRecords(0);
    }

    @Override
    public void loadMore() {
        // Advances the page, then checks it against the page count. Example: pageSize 10 and 25
        // rows gives 3 pages, so asking for page 4 puts currentPage back to 3, calls
        // finishPastLastPage and loads nothing. With 20 rows the count is exactly 2. The local
        // named pageSize holds the page count.
        fileListView.currentPage += 1;
        fileListView.totalRows = queryRecordCount();
        // With an empty table the check is skipped and the load still runs, returning an empty
        // page.
        if (fileListView.totalRows > 0) {
            int x = fileListView.pageSize;
            long y = fileListView.totalRows;
            long pageSize = y % x == 0 ? y / x : y / x + 1;
            if (fileListView.currentPage > pageSize) {
                fileListView.currentPage = pageSize;
                fileListView.finishPastLastPage();
                return;
            }
        }

        loadRecords(1);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        try {
            // The path is taken from the row's displayed text, not from rows or pathByNumber. Any
            // exception is silently ignored.
            TextView path1 = (TextView) arg1.findViewById(R.id.item_data1_f);
            String path = path1.getText().toString();
            LogUtil.logDebug("path", path);

            openPath(path);
        } catch (Exception e) {
        }
    }

    /**
     * Builds pageSize placeholder rows numbered from the current page. Its keys (title, data_1 to
     * data_5) differ from the adapter's cols.
     */
    public List<Map<String, String>> buildSampleRows() {

        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (int i = 0; i < fileListView.pageSize; i++) {
            Map<String, String> data = new HashMap<String, String>();
            long number = (fileListView.currentPage - 1) * fileListView.pageSize + i + 1;
            data.put("number", number + "");
            data.put("title", "Title_" + i);
            data.put("data_1", "Date_1_" + i);
            data.put("data_2", "Date_2_" + i);
            data.put("data_3", "Date_3_" + i);
            data.put("data_4", "Date_4_" + i);
            data.put("data_5", "Date_5_" + i);

            result.add(data);
        }
        return result;
    }

    /**
     * 从数据库中，将数据查询出来（使用分页查询）
     */
    private List<Map<String, String>> queryRecordPage() {
        Cursor rc = null; // 记录集
        // This local list is separate from the field rows and is handed to loadHandler through the
        // message.
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();// 保存一页的数据
        try {
            String tableName = Dao.tb_FileName;// 数据表名字
            // Forms the ORDER BY text, e.g. "fileName asc".
            String param = orderColumn + " " + orderMap.get(orderColumn);// 排序的参数
            // Saving the page here is what lets reloadList return to it later.
            AppConfig.prefs.putValue("myFileList_page", fileListView.currentPage);// 页数
            AppConfig.prefs.commit();// 提交配置
            // SQLite "offset,count" limit. For example, page 3 with size 10 gives "20,10".
            String limit = ((fileListView.currentPage - 1) * fileListView.pageSize) + "," + fileListView.pageSize;// 分页查询的条件
            rc = Dao.myDB.getDatabase().query(tableName, null, null, null, null, null, param, limit);// 调用：数据查询、分页查询
            if (rc == null || rc.getCount() == 0)
                return rows;// 没有查询到就返回此时保存一页的数据
            else {
                rc.moveToFirst();
                for (int i = 0; i < rc.getCount(); i++) {
                    Map<String, String> data = new HashMap<String, String>();
                    // Numbering continues across pages: on page 2 with size 10 the first row gets
                    // 11, stored with a dot as "11.".
                    long number = (fileListView.currentPage - 1) * fileListView.pageSize + i + 1;
                    data.put("number", number + ".");// 序号
                    String path = rc.getString(rc.getColumnIndex("path"));// 路径
                    data.put("path", path);
                    String fileName = rc.getString(rc.getColumnIndex("fileName"));
                    data.put("fileName", fileName);

                    // Written from the worker thread while the main thread may read the map in the
                    // delete-button listener.
                    pathByNumber.put(number + ".", path);
                    rows.add(data);
                    rc.moveToNext();
                }
            }
        } catch (Exception e) {
            // On an exception, whatever rows were gathered before the failure are still returned.
            e.printStackTrace();
        } finally {
            if (rc != null) {
                rc.close();
            }
        }
        return rows;
    }

    /**
     * 添加文件
     */
    public void addMyFile(View view) {
        // Opens the system picker for a single text/plain document. The result comes back in
        // onActivityResult under fileRequestCode.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("text/plain");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, fileRequestCode);

    }

    /**
     * 根据文件路径添加所在目录下所有文章
     */
    public void addDir(View view) {
        // Uses the same picker, but the chosen file is only used to find its parent folder, whose
        // .txt files are all added.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("text/plain");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, dirRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns no data, so nothing happens and no toast is shown.
        if (data == null)
            return;
        String path = "";
        String fileName = "";
        try {
            String fp;
            if (resultCode == RESULT_OK) {
                if (requestCode == fileRequestCode) {
                    Uri uri = data.getData();
                    // The URI path is the fallback when the MediaStore lookup below finds no
                    // cursor.
                    fp = uri.getPath();
                    LogUtil.printLog("uri=" + uri);

                    // 从系统表中查询指定Uri数据
                    String[] proj = {MediaStore.Files.FileColumns.DATA};
                    @SuppressWarnings("deprecation")
                    Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                    if (actualimagecursor != null) { // 获取游标
                        int actual_image_column_index = actualimagecursor
                                .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                        actualimagecursor.moveToFirst(); // 移动到第一行
                        fp = actualimagecursor.getString(actual_image_column_index);// 一些情况下，直接返回null
                    }

                    File file = new File(fp);
                    fileName = file.getName();
                    path = file.getAbsolutePath();
                } else if (requestCode == dirRequestCode) {
                    Uri uri = data.getData();
                    fp = uri.getPath();
                    LogUtil.printLog("uri=" + uri);

                    File f = new File(fp);
                    // The parent of the URI path is scanned one level deep. Only names ending in
                    // ".txt" (case-sensitive) are saved.
                    File file = f.getParentFile();
                    if (!file.isDirectory()) {
                        LogUtil.printLog("not isDirectory");
                        return;
                    }
                    for (File txt : file.listFiles()) {
                        path = txt.getAbsolutePath();
                        if (!path.endsWith(".txt")) {
                            continue;
                        }
                        fileName = txt.getName();

                        Dao.saveFilePathToDB(path, fileName);
                    }

                    // Reloads by fileName. Because toggleOrder flips the direction, each add
                    // reverses the current fileName order.
                    toggleOrder("fileName");
                    return;
                }
            }

            // path is still empty when resultCode was not RESULT_OK, so that case also ends here
            // with the "未选择文件" toast.
            if ("".equals(path) || path == null) {
                Toast.makeText(this, "未选择文件！", Toast.LENGTH_SHORT).show();
                return;
            }

            Dao.saveFilePathToDB(path, fileName);
            toggleOrder("fileName");

            // A newly added single file is opened at once after being saved.
            openPath(path);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "选择文件出错！您可用复制粘贴功能", Toast.LENGTH_SHORT).show();
        }
    }

    private void openPath(String path) {
        // Pasted entries have no file behind them, so they open from their stored config text.
        if (path.startsWith("[CopyFile]-")) {
            loadCopyPractice(path);
            return;
        }

        // 啟動練習(載入文章)
        Toast.makeText(this, "开始加载文件...", Toast.LENGTH_SHORT).show();

        Bundle bundle = new Bundle();
        bundle.putInt("practicType", R.id.practicWzLocal);
        bundle.putString("path", path);

        Intent intent = new Intent(this, PreSetActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("title", "本地文章");
        startActivity(intent);
    }

    private void loadCopyPractice(String path) {
        // Reads the pasted text saved under the same "[CopyFile]-" key by beginCopy.
        String textStr = Dao.getConfValue(path);
        launchPractice(path, textStr);
    }

    /**
     * Shows the paste panel, clears any earlier text and focuses the input with the keyboard up.
     */
    public void copyPractic(View view) {
        copyPanel.setVisibility(View.VISIBLE);
        String str = copyInput.getText().toString();
        if (!StringUtils.isEmpty(str)) {
            copyInput.setText("");
        }

        focusAndShowKeyboard(copyInput);
    }

    public void backBt(View view) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the decor view's window token before hiding the panel.
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        copyPanel.setVisibility(View.GONE);
    }

    public void beginCopy(View view) {
        try {

            String textStr = copyInput.getText().toString();

            if (StringUtils.isEmpty(textStr)) {
                showShortToast("请粘贴文本内容!");
                return;
            }

            String path;
            // The key uses at most the first 15 characters. For example, a 40-character paste
            // gives "[CopyFile]-" plus its first 15 characters. Two pastes that start with the
            // same 15 characters share a key, so the later one overwrites the stored text.
            if (textStr.length() >= 15) {
                path = textStr.substring(0, 15);
            } else {
                path = textStr;
            }

            Dao.saveConfVal("[CopyFile]-" + path, textStr);
            Dao.saveFilePathToDB("[CopyFile]-" + path, path);

            toggleOrder("fileName");

            // Starts practice with the text just pasted, without reading it back from config.
            launchPractice("[CopyFile]-" + path, textStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the key goes into the bundle. The text itself is handed over through the static
     * AppConfig.currentText.
     */
    private void launchPractice(String cpath, String textStr) {
        Bundle bundle = new Bundle();
        bundle.putInt("practicType", R.id.practicWzLocal);
        bundle.putString("path", cpath);
        AppConfig.currentText = textStr;
        Intent intent = new Intent(this, PreSetActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("title", "本地文章");
        startActivity(intent);
    }

    public void onBtClear(View view) {
        copyInput.setText("");
    }

    public void onBtPast(View view) {
        // Pastes the first clip item, turned into text, into the input. With no primary clip it
        // only shows a toast.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (!clipboardManager.hasPrimaryClip()) {
            showShortToast("请先复制内容");
            return;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();

        ClipData.Item item = clipData.getItemAt(0);
        String text = item.coerceToText(this).toString();

        copyInput.setText(text);
    }
}
