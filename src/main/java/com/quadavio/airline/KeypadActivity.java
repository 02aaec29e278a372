/*
 * Hosts a KeypadFragment and feeds it a kennzeichen chosen through search intents. createFragment
 * loads Identvalue rows from the ORMLite database, falling back to a bundled JSON resource while
 * the table is empty, builds a TreeNode from them that getTreeNode exposes, and fills the database
 * on a background thread. handleIntent resolves a selected suggestion by id or a typed search by
 * place name, then passes the first hit to the shown fragment. The database helper is taken lazily
 * and released in onDestroy.
 */
package com.quadavio.airline;

import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.SelectArg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

/***
 * Keypad
 */
public class KeypadActivity extends SingleFragmentActivity {

    private static final String TAG = "KeypadActivity";
    private KeypadFragment keypadFragment;
    /**
     * Stays null until createFragment or restoreTree builds it; after that it is never rebuilt for
     * this instance.
     */
    private TreeNode<Boolean> treeNode = null;
    /**
     * Non-null means this activity holds a helper reference that onDestroy must release.
     */
    private DatabaseHelper databaseHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The action bar is configured before super.onCreate, and the launch intent is handled
        // only after it.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent keeps returning the launch intent.
        handleIntent(intent);
    }

    /**
     * Handle either just selected search suggestion or manual search request.
     */
    private void handleIntent(Intent intent) {
        // Stays null when the action is neither VIEW nor SEARCH, the query is blank or nothing
        // matches.
        String klz = null;
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // A chosen suggestion carries the row id as the last path segment; it must parse as an
            // integer.
            String id = intent.getData().getLastPathSegment();
            Identvalue result = getHelper().getIdentvalueDao().queryForId(Integer.valueOf(id));
            klz = result.getKennzeichen();
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            RuntimeExceptionDao<Identvalue, Integer> identvalueDao = getHelper().getIdentvalueDao();
            try {
                if (!StringUtils.isBlank(query)) {
                    // Prefix match first, e.g. "Ber" finds places starting with "Ber"; only with
                    // no hit does the next line retry as a substring anywhere. Ordering by ort
                    // makes the first result the alphabetically smallest.
                    List<Identvalue> results= identvalueDao.queryBuilder().orderBy("ort", true).where().like("ort", new SelectArg(query+"%")).query();
                    if (results.size()==0) {
                        results= identvalueDao.queryBuilder().orderBy("ort", true).where().like("ort", new SelectArg("%"+query+"%")).query();
                    }
                    if (results.size()>0) {
                        klz = results.get(0).getKennzeichen();
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        // The search view is reset on both paths; only a hit updates the fragment found in the
        // container, which must be a KeypadFragment.
        if (klz != null) {
            resetSearchView();
            KeypadFragment shownFragment = (KeypadFragment) getSupportFragmentManager().findFragmentById(
                    R.id.fragmentContainer);
            shownFragment.updateContent(klz);
        } else {
            resetSearchView();
        }
    }

    /**
     * Clears the search text without submitting it and drops its focus, then puts the caret at the
     * end of the working field and focuses it; each view is skipped when absent.
     */
    public void resetSearchView() {
        SearchView searchView = findViewById(R.id.search);
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.clearFocus();

        }
        TextView selectedTextView = findViewById(R.id.selectedTextView);
        // The scroll is left alone while the user has focus on the selected text.
        if (getCurrentFocus() == null || !getCurrentFocus().equals(selectedTextView)) {
            if (selectedTextView != null) {
                selectedTextView.scrollTo(0, 0);
            }
        }
        EditText workingEditText = findViewById(R.id.workingEditText);
        if (workingEditText != null) {
            workingEditText.setSelection(workingEditText.getText().length());
            workingEditText.requestFocus();
        }

    }

    /**
     * The query goes in as the first selection argument, which the provider requires for its plain
     * content URI.
     */
    private void showResults(String query) {
        managedQuery(IdentpadProvider.CONTENT_URI, null, null,
                new String[] { query }, null);
    }

    @Override
    public Fragment createFragment() {
        // On a first run the table is still empty, so the bundled JSON is parsed instead.
        List<Identvalue> identvalueList = getOrtsKennzeichenListFromDB();
        if (identvalueList.size() == 0) {
            identvalueList = getOrtsKennzeichenList();
        }
        if (treeNode==null) {
            treeNode = loadTree(identvalueList);
        }

        keypadFragment = new KeypadFragment();
        // The anonymous Runnable needs an effectively final reference.
        final List<Identvalue> finalIdentvalueList = identvalueList;
        Log.i(TAG, "Start filling Database - Outside");
        (new Thread(new Runnable(){
            @Override
            public void run() {
                Log.i(TAG, "Start filling Database - Inside");
                fillDatabase(finalIdentvalueList);
                Log.i(TAG, "End filling Database - Inside");
            }})).start();
        Log.i(TAG, "End filling Database - Outside");
        return keypadFragment;
    }

    /**
     * Rebuilds only from the database, with no JSON fallback; an empty table yields an empty tree.
     */
    public void restoreTree() {
        if (treeNode==null) {
            treeNode = loadTree( getOrtsKennzeichenListFromDB());
        }
    }

    public TreeNode<Boolean> getTreeNode() {
        return treeNode;
    }

    public List<Identvalue> getOrtsKennzeichenListFromDB() {
        return getHelper().getIdentvalueDao().queryForAll();
    }

    private List<Identvalue> getOrtsKennzeichenList() {
        // The JSON is read with the platform default charset.
        InputStream inputStream = getResources().openRawResource(R.raw.identvalues); // bundled JSON list
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder jsonContent = new StringBuilder();
        String line;
        try {
            // Lines are joined without separators, which is harmless for JSON.
            while ((line = reader.readLine()) != null) {
                jsonContent.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<Identvalue>();
        }
        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the generic List<Identvalue> type that erasure
        // would lose.
        Type listType = new TypeToken<List<Identvalue>>() {
        }.getType();
        List<Identvalue> identvalueList = gson.fromJson(jsonContent.toString(), listType);
        return identvalueList;
    }

    private void fillDatabase(final Collection<Identvalue> finalIdentvalueList) {
        final RuntimeExceptionDao<Identvalue, Integer> identvalueDao = getHelper().getIdentvalueDao();
        // The count check sits inside the batch so a populated table is left untouched;
        // createOrUpdate means duplicate ids in the list overwrite instead of failing.
        identvalueDao.callBatchTasks(new Callable<List<Identvalue>>() {
            @Override
            public List<Identvalue> call() throws Exception {
                if (identvalueDao.queryBuilder().countOf()==0) {
                    for (Identvalue identvalue : finalIdentvalueList) {
                        identvalueDao.createOrUpdate(identvalue);
                    }
                }
                return null;
            }
        });
    }

    private TreeNode<Boolean> loadTree(Collection<Identvalue> identvalueList) {
        TreeNode<Boolean> treeNode = new TreeNode<>();
        for (Identvalue identvalue : identvalueList) {
            treeNode.insert(identvalue.getKennzeichen(), Boolean.TRUE);
            // The second kennzeichen is optional and is added only when present.
            if (identvalue.getKennzeichen2() != null) {
                treeNode.insert(identvalue.getKennzeichen2(), Boolean.TRUE);
            }
        }
        return treeNode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases just the one reference taken by getHelper, and clears the field so it is not
        // released twice.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
