/*
 * Shows a paged, sortable list of word rows read from one of two database tables, chosen by the
 * static mode: the store table when the launching intent has an "isStore" extra, the error table
 * otherwise. Each reload, pull-to-refresh or load-more sets the list view's page fields on the UI
 * thread. loadDataAsync then queries that page on a worker thread and posts it to messageHandler,
 * which replaces (what 0) or appends (what 1) the shared words list and notifies the adapter. Each
 * column button flips that column's stored sort direction and reloads from page one, and single or
 * bulk deletes confirm first and then reload. The right title button appears only while words is
 * non-empty and opens PreSetActivity with a practice type matching the mode.
 */
package com.example.testlistview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.testlistview.adapter.WordListAdapter;
import com.example.testlistview.widget.AutoListView;
import com.xyz.wubixuexi.PreSetActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.base.TitleBarActivity;
import com.xyz.wubixuexi.util.Dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowWordsActivity extends TitleBarActivity
        implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener,AdapterView.OnItemClickListener
{

    //mode=0：错词模式； mode=1：收藏模式；
    public static int mode=0;

    private AutoListView listView;
    private WordListAdapter adapter;
    /**
     * The adapter is given this same list object, so rows change by mutating it in place and then
     * calling notifyDataSetChanged; only messageHandler mutates it.
     */
    List<Map<String, String>> words = new ArrayList<Map<String, String>>();

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            List<Map<String, String>> result = null;
            result = (List<Map<String, String>>) msg.obj;
            switch (msg.what)
            {
                case 0: {

                    listView.finishRefresh();
                    words.clear();
                    words.addAll(result);

                    break;
                }
                case 1: {

                    listView.finishLoad();
                    words.addAll(result);

                    break;
                }
            }

            // Receives the size of this page alone, not the total; a page past the end gives 0.
            listView.setResultSize(result.size());
            adapter.notifyDataSetChanged();

            // Re-evaluated after every load because the button depends on whether words is empty.
            updatePracticeButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words);

        Bundle bundle=this.getIntent().getExtras();
        // Only the presence of a non-null "isStore" value matters; the value itself is never read.
        // In store mode the text_cuo and text_last views are hidden.
        if (bundle!=null && bundle.get("isStore")!=null){
            mode=1;
            TextView tv_cuo=(TextView)this.findViewById(R.id.text_cuo);
            tv_cuo.setVisibility(View.GONE);

            TextView tv_last=(TextView)this.findViewById(R.id.text_last);
            tv_last.setVisibility(View.GONE);
        }else {
            mode=0;
        }

        initListView();


        // The sort map is empty here, so toggleOrder stores "desc" for id and triggers the first
        // load, newest id first.
        sortColumn="id";
        toggleOrder(sortColumn);
    }

    /**
     * 再次练习按钮变更
     */
    private void updatePracticeButton()
    {
        if (words.size()>0) {
            setRightTitle("再次练习", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The extra carries a view id, R.id.cwjl in error mode or R.id.scj in store
                    // mode.
                    bundle.putInt("practicType", mode==0? R.id.cwjl: R.id.scj);
                    Intent intent = new Intent(ShowWordsActivity.this, PreSetActivity.class);
                    intent.putExtras(bundle);
                    ShowWordsActivity.this.startActivity(intent);
                }
            });
        }else{
            setRightTitle(null, null);
        }
    }

    private void initListView()
    {
        listView = (AutoListView) findViewById(R.id.scroll_list);
        // Aliasing words means the adapter and messageHandler share one list.
        List<Map<String, String>> items = words;
        adapter = new WordListAdapter(this, items,
                R.layout.auto_listview_item, new String[]
                {"title", "data_1", "data_2","data_3","data_4"}, new int[]
                {R.id.item_title, R.id.item_data1, R.id.item_data2,R.id.item_data3,R.id.item_data4});


        // Expects the clicked view's tag to be a View[] whose first entry is the row's title
        // TextView. The title is "number<tab>hanZi" as built in queryPageData, so split("\t")[1]
        // yields the hanZi; for "5<tab>X" it gives "X".
        adapter.deleteListener=new View.OnClickListener(){

            @Override
            public void onClick(View arg0){
                View[] vs=(View[])arg0.getTag();
                TextView txtHanzi=(TextView)vs[0];
                String hanzi=txtHanzi.getText().toString().split("\t")[1];
                showDeleteConfirm(hanzi);
            }
        };

        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);

        listView.setOnItemClickListener(this);

    }


    /**
     * Only shows the dialog and always returns 0; any exception while building it is printed and
     * swallowed.
     */
    private int showDeleteConfirm(final String hanzi)
    {
        try{

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle("删除");
            builder.setMessage("确定要删除“"+hanzi+"”吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The table is picked by mode at click time, and the delete removes every row
                    // whose hanZi equals the text, so duplicate entries go together before the
                    // list reloads from page one.
                    String tbname=Dao.tb_ErrorName;
                    if(mode==1)
                        tbname=Dao.tb_StoreName;

                    String where= "hanZi=?";
                    Dao.myDB.getDatabase().delete(tbname, where, new String[]{hanzi});

                    reloadList();


                    Toast.makeText(ShowWordsActivity.this, "删除“"+hanzi+"”成功！", Toast.LENGTH_SHORT).show();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog ad = builder.create();
            ad.show();

        }catch(Exception ex){
            ex.printStackTrace();
        }
        return 0;

    }


    /**
     * sortColumn is the active column; sortOrders keeps a "desc" or "asc" per column, so each
     * column remembers its last direction across switches.
     */
    String sortColumn="id";
    Map<String,String> sortOrders=new HashMap<String,String>();
    /**
     * Each order* method takes a View, the signature of a click handler, sets the column and
     * toggles it.
     */
    public void orderHanZi(View view){
        sortColumn="hanZi";
        toggleOrder(sortColumn);
    }

    /**
     * The first call for a column stores "desc", later calls alternate. Example: tapping hanZi
     * three times gives desc, asc, desc; switching to pingYin and back to hanZi then gives asc.
     */
    private void toggleOrder(String filedName){
        Object ord=sortOrders.get(filedName);
        if(ord==null){
            sortOrders.put(filedName,"desc");
        }else if(ord.toString().equals("desc")){
            sortOrders.put(filedName,"asc");
        }else{
            sortOrders.put(filedName,"desc");
        }

        reloadList();
    }
    public void orderBianMa(View view){
        sortColumn="wuBiBianMa";
        toggleOrder(sortColumn);

    }
    public void orderPingYin(View view){
        sortColumn="pingYin";
        toggleOrder(sortColumn);

    }
    public void orderError(View view){
        sortColumn="errorTime";
        toggleOrder(sortColumn);
    }
    public void orderLast(View view){
        sortColumn="errorText";
        toggleOrder(sortColumn);

    }

    /**
     * Deletes every row of the mode's table via Dao after confirmation, then reloads, which leaves
     * an empty list and hides the practice button.
     */
    public void delAll(View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("删除全部");
        builder.setMessage("确定要全部删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(mode==1)
                    Dao.delAllStoreWord();
                else
                    Dao.delAllErrorWord();

                reloadList();

                Toast.makeText(ShowWordsActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog ad = builder.create();
        ad.show();

    }


    private void reloadList(){
        // The page number and the total row count are both set before the thread starts, so the
        // query reads the first page.
        listView.currentPage=1l;
        // Counted synchronously before the worker starts; loadMore relies on totalRows to cap the
        // page.
        listView.totalRows = countRecords(mode);
        loadDataAsync(0);
    }

    /**
     * Returns count(*) of the mode's table, or 0 when the cursor is null or empty or anything
     * throws; the cursor is closed on every path.
     */
    private long countRecords(int mode)
    {
        Cursor cursor = null;
        try
        {
            String tableName=mode==1? Dao.tb_StoreName:Dao.tb_ErrorName;
            cursor = Dao.myDB.getDatabase().rawQuery("select count(*) as totals from "+tableName, null);
            if (cursor == null || cursor.getCount() == 0) {
                return 0;
            }
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * 单独启动线程：加载数据刷新UI
     */
    private void loadDataAsync(int what)
    {
        // Copied to a final local because the anonymous Runnable can only capture final locals.
        final int  newWhat=what;
        // queryPageData reads currentPage, sortColumn and sortOrders when the thread runs, and the
        // result returns to the main thread through messageHandler.
        new Thread(new Runnable() {

            public void run()
            {
                // 从数据库加载数据，并将数据传到消息队列中
                Message msg = messageHandler.obtainMessage();
                msg.what =  newWhat;
                msg.obj = queryPageData(mode);
                messageHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onRefresh()
    {
        // Same steps as reloadList: back to page one, recount, then replace the list.
        listView.currentPage=1l;
        listView.totalRows = countRecords(mode);
        loadDataAsync(0);
    }


    @Override
    public void loadMore()
    {
        // Move to the next page, capped one past the last one. Example: 45 rows with pageSize 20 gives 3
        // pages, so any later request reads page 4, which returns an empty list.
        listView.currentPage++;
        listView.totalRows=countRecords(mode);
        // With zero rows the page is only incremented and no cap is applied.
        if(listView.totalRows>0)
        {

            // Ceiling division: 40 rows with pageSize 20 give 2 pages, 41 rows give 3.
            long totalPage=listView.totalRows%listView.pageSize==0?listView.totalRows/listView.pageSize:listView.totalRows/listView.pageSize+1;
            if(listView.currentPage>totalPage)
                listView.currentPage=totalPage+1;

        }

        loadDataAsync(1);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {

    }

    /**
     * 设置默认显示数据
     */
    public List<Map<String, String>> buildPlaceholderData()
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (int i = 0; i < listView.pageSize; ++i)
        {
            Map<String, String> map = new HashMap<String, String>();
            long number=(listView.currentPage-1)*listView.pageSize+i+1;
            map.put("number", number+"");
            map.put("title", "Title_" + i);
            map.put("data_1", "Date_1_" + i);
            map.put("data_2", "Date_2_" + i);
            map.put("data_3", "Date_3_" + i);
            map.put("data_4", "Date_4_" + i);
            map.put("data_5", "Date_5_" + i);
            result.add(map);
        }
        return result;
    }





    /**
     * Returns one page as maps keyed for the adapter, or an empty list on no rows or any
     * exception; the cursor is closed in finally.
     */
    private List<Map<String, String>> queryPageData(int mode)
    {
        Cursor cursor = null;
        List<Map<String, String>> list=new ArrayList<Map<String, String>>();
        try
        {
            String tableName=mode==1? Dao.tb_StoreName:Dao.tb_ErrorName;

            // Every path that sets sortColumn calls toggleOrder before reloading, so a direction
            // is stored for it; the clause reads like "hanZi asc".
            String orderBy=this.sortColumn+" "+this.sortOrders.get(sortColumn);
            // SQLite "offset,count" form: page 3 with pageSize 20 gives "40,20", rows 41 to 60.
            String limit=(listView.currentPage-1)*listView.pageSize+","+listView.pageSize;

            cursor = Dao.myDB.getDatabase().query(tableName, null, null,
                    null, null, null,
                    orderBy, limit);
            if (cursor == null || cursor.getCount() == 0) {
                return list;
            }

            cursor.moveToFirst();
            for(int index=0;index<cursor.getCount();index++)
            {
                Map<String, String> map = new HashMap<String, String>();
                // Numbering continues across pages, so page 2 with pageSize 20 starts at 21; the
                // tab separator is what deleteListener splits on.
                long number=(listView.currentPage-1)*listView.pageSize+index+1;
                map.put("title", number+"\t"+cursor.getString(cursor.getColumnIndex("hanZi")));
                map.put("data_1", cursor.getString(cursor.getColumnIndex("wuBiBianMa")));
                map.put("data_2", cursor.getString(cursor.getColumnIndex("pingYin")));
                // Only error-mode rows have errorTime and errorText; store rows get empty strings
                // so those cells show blank.
                if(mode==0){
                    map.put("data_3", cursor.getString(cursor.getColumnIndex("errorTime")));
                    map.put("data_4", cursor.getString(cursor.getColumnIndex("errorText")));
                }else{
                    map.put("data_3", "");
                    map.put("data_4", "");

                }



                list.add(map);

                cursor.moveToNext();
            }

            return list;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return list;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }
}
