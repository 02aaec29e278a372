/*
 * Drives a lookup screen in which a digit keypad appends to a working text field and every change
 * is checked against the hosting KeypadActivity's TreeNode and the Identvalue table. After each
 * edit, updateContent enables only the digit buttons whose extended code still has content or
 * children in the tree. When the current text itself has content, it shows the matching rows' ort
 * values with Kreis and Bundesland and enables the action buttons. The Wikipedia and Maps buttons
 * query the same table and open the matching page or map location, offering a chooser when several
 * rows match. Focusing the search view hides the keypad, and ads load on resume and on backspace.
 */
package com.quadavio.airline;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class KeypadFragment extends Fragment {
    private static final String TAG = "KeypadFragment";

    /**
     * Bundle key under which onCreateView looks for a previously saved working text.
     */
    private String STATE_WORKING_TEXT = "stateWorkingText";

    private DatabaseHelper databaseHelper = null;

    private int                         bottomLines     = 5;

    /**
     * Starting value of the working text. updateContent(baseCode) resets the keypad to it, and the
     * clear button is enabled only while the text is longer than it.
     */
    private final String baseCode = "0";

    private EditText                mWorkingEditText;
    private TextView                mSelectedTextView;

    private LinearLayout            mKeypadRows;
    /**
     * First row, ordered by ort, of the exact match found by the last updateContent, or null when
     * the current text had no content or the query failed. The single-result paths of the
     * Wikipedia and Maps buttons read it.
     */
    private Identvalue              mIdentvalue;
    private long lastShowAd = System.currentTimeMillis();

    public KeypadFragment() {
    }

    @Override
    public void onCreate( final Bundle saveInstanceState ) {
        super.onCreate( saveInstanceState );
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState ) {
        final View view = inflater.inflate( R.layout.fragment_keypad, parent, false );

        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView =
                view.findViewById(R.id.search);

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);
        // Entering the search field hides the keypad, the working field and the about button and
        // blanks the selection text. Leaving it shows them again and moves the cursor to the end.
        // The views are looked up through the activity, so any of them may be null and each is
        // checked.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, so any digits typed before a search are
                // replaced by baseCode.
                updateContent( baseCode );
                View keypad_rows = getActivity().findViewById(R.id.keypad_rows);
                View workingEditText = getActivity().findViewById(R.id.workingEditText);
                TextView selectedTextView = getActivity().findViewById(R.id.selectedTextView);
                View about_button = getActivity().findViewById(R.id.about_button);
                if (!hasFocus) {
                    mWorkingEditText.requestFocus();
                    mWorkingEditText.setSelection(mWorkingEditText.getText().length());
                    if (keypad_rows != null) {
                        keypad_rows.setVisibility(View.VISIBLE);
                    }
                    if (workingEditText != null) {
                        workingEditText.setVisibility(View.VISIBLE);
                    }
                    if (selectedTextView != null) {
                        selectedTextView.setText(R.string.empty_text);
                    }
                    if (about_button != null) {
                        about_button.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (keypad_rows != null) {
                        keypad_rows.setVisibility(View.GONE);
                    }
                    if (workingEditText != null) {
                        workingEditText.setVisibility(View.GONE);
                    }
                    if (selectedTextView != null) {
                        selectedTextView.setText("");
                    }
                    if (about_button != null) {
                        about_button.setVisibility(View.GONE);
                    }
                }
            }
        });


        ImageButton  about_button = view.findViewById( R.id.about_button);
        about_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> items = new ArrayList<String>();
                items.add(getResources().getString(R.string.legal_notice));
                items.add(getResources().getString(R.string.privacy_policy));
                // The privacy settings entry is added only when consent is something other than
                // NOT_REQUIRED, so the dialog has two or three items.
                if (UserMessagingPlatform.getConsentInformation( getContext() ).getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    items.add(getResources().getString(R.string.privacy_settings));
                }
                CharSequence[] finalItems = items.toArray(new CharSequence[items.size()]);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setItems(finalItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int number) {
                        // Dispatch is by position: 0 opens AboutActivity, 1 opens the privacy
                        // page, and any other index, which can only be the optional third item,
                        // resets the stored consent information, opens StartScreen and finishes
                        // the hosting activity.
                        if (number == 0) {
                            Intent intent = new Intent(getActivity().getApplicationContext(), AboutActivity.class);
                            startActivity(intent);
                        } else if (number == 1) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://app.keypad-apps.example/privacy_policy.html"));
                            startActivity(intent);
                        }
                        else {
                            UserMessagingPlatform.getConsentInformation( getContext() ).reset();
                            Intent intent = new Intent(getActivity().getApplicationContext(), StartScreen.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                });
                builder.show();
            }
        });



        mSelectedTextView = view.findViewById( R.id.selectedTextView );
        mSelectedTextView.setMovementMethod( new ScrollingMovementMethod() );
        // Returns false so the ScrollingMovementMethod still receives the touch and the text can
        // scroll.
        mSelectedTextView.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( final View v, final MotionEvent event ) {
                v.requestFocus();
                ((KeypadActivity)getActivity()).resetSearchView();
                return false;
            }
        } );

        mWorkingEditText = view.findViewById( R.id.workingEditText );
        mWorkingEditText.requestFocus();
        // setTextIsSelectable exists only from Honeycomb on, so older devices get TYPE_NULL plus
        // plain focusability instead.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ) {
            mWorkingEditText.setRawInputType( InputType.TYPE_NULL );
            mWorkingEditText.setFocusable( true );
        }
        else {
            mWorkingEditText.setRawInputType( InputType.TYPE_CLASS_TEXT );
            mWorkingEditText.setTextIsSelectable( true );
        }

        // Returns true to consume the touch, so the field gets no default cursor placement. The
        // cursor is instead forced to the end, where keypad input is appended.
        final View.OnTouchListener editTextTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch( final View v, final MotionEvent event ) {
                v.requestFocus();
                mWorkingEditText.setSelection( mWorkingEditText.getText().length() );

                ((KeypadActivity)getActivity()).resetSearchView();
                return true;
            }
        };

        mWorkingEditText.setOnTouchListener( editTextTouchListener );

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged( final CharSequence s, final int start, final int count, final int after ) {
            }

            @Override
            public void onTextChanged( final CharSequence s, final int start, final int before, final int count ) {
                // Keeps the cursor at the end after every change, including the setText calls made
                // by the keypad and by updateContent.
                mWorkingEditText.setSelection( mWorkingEditText.getText().length() );
            }

            @Override
            public void afterTextChanged( final Editable s ) {
            }
        };

        mWorkingEditText.addTextChangedListener( textWatcher );

        // Appends the pressed button's label to the working text and then refreshes with
        // updateContent(null), which keeps the new text. For example, "0" plus "7" gives "07", and
        // the buttons are then enabled for codes starting with "07".
        final View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick( final View v ) {
                final TextView button = (TextView)v;

                String newText = mWorkingEditText.getText().toString();
                newText += button.getText().toString();

                mWorkingEditText.setText( newText );


                ((KeypadActivity)getActivity()).resetSearchView();
                updateContent( null );


            }
        };


        mKeypadRows = view.findViewById( R.id.keypad_rows );
        // Counter for the labels 1 to 9 handed out in row-major order across the first three rows.
        int digit = 1;
        // Skips the last row, which holds the action buttons and is wired separately below. The
        // first three rows, first three columns get 1 to 9 in reading order (digit + 48 is the
        // ASCII code, so 1 becomes "1"). Row 3 centre gets "0", its sides stay INVISIBLE to keep
        // the grid spacing, and every other plain Button is GONE.
        for(int i = 0; i < mKeypadRows.getChildCount() - 1; i++) {
            TableRow tableRow = (TableRow)mKeypadRows.getChildAt( i );

            for(int j = 0; j < tableRow.getChildCount(); j++) {

                //Has reached ImageButtons.
                if (tableRow.getChildAt(j) instanceof ImageButton) break;

                Button button = (Button)tableRow.getChildAt( j );

                if(j < 3 && i < 3) {
                    button.setText("" + new String(new byte[] { (byte)(digit + 48) }));
                    button.setOnClickListener(buttonClickListener);
                    digit++;
                }
                else {

                    if(i == 3) {
                        if(j == 1) {
                            button.setText("" + new String(new byte[] { (byte)(0 + 48) }));
                            button.setOnClickListener(buttonClickListener);
                        }
                        else if(j == 0 || j == 2) {
                            button.setVisibility( View.INVISIBLE );
                        }
                        else {
                            button.setVisibility( View.GONE );
                        }
                    } else {
                        button.setVisibility( View.GONE );
                    }

                }
            }
        }

        // The last row is the action row, and its child order is fixed: 0 number, 1 reverse, 2
        // Wikipedia, 3 Maps, 4 clear. updateContent reads the same indices.
        TableRow tableRow = (TableRow)mKeypadRows.getChildAt(mKeypadRows.getChildCount() - 1);

        Button btnNumber = (Button)tableRow.getChildAt(0);
        ImageButton btnReverse = (ImageButton)tableRow.getChildAt(1);
        ImageButton btnWikipedia = (ImageButton)tableRow.getChildAt(2);
        ImageButton btnMaps = (ImageButton)tableRow.getChildAt(3);
        ImageButton btnClear = (ImageButton)tableRow.getChildAt(4);


        // The number and reverse buttons are hidden here. updateContent still sets the reverse
        // button's enabled state.
        btnNumber.setVisibility(View.GONE);
        btnReverse.setVisibility(View.GONE);

        // Looks up rows whose kennzeichen is LIKE the working text, ordered by ort, and keeps only
        // those with a link. More than one result shows a chooser listing each ort; exactly one
        // opens its page directly.
        btnWikipedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newText = mWorkingEditText.getText().toString();

                List<Identvalue> identvalues = null;
                RuntimeExceptionDao<Identvalue, Integer> identvalueDao = getHelper().getIdentvalueDao();
                try {
                    identvalues = identvalueDao.queryBuilder().orderBy( "ort", true ).where().like( "kennzeichen", newText ).query();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                final List<Identvalue> finalList = new ArrayList<Identvalue>();
                for(Identvalue value : identvalues) {
                    if(value.getLink() != null) {
                        finalList.add(value);
                    }
                }

                CharSequence[] items = new CharSequence[finalList.size()];

                int i = 0;
                for(Identvalue value : finalList) {
                    items[i] = value.getOrt();
                    i++;
                }

                // With no result nothing happens. The single-result branch opens finalList's link,
                // but only while mIdentvalue is set and has a link.
                if(finalList.size() > 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setTitle("Wikipedia");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent2 = new Intent(Intent.ACTION_VIEW);
                            // The stored link value is appended as-is as the page name.
                            intent2.setData(Uri.parse("https://de.wikipedia.org/wiki/" + finalList.get(which).getLink()));
                            startActivity(intent2);
                        }
                    });
                    builder.show();
                } else if(finalList.size() == 1 && mIdentvalue != null && mIdentvalue.getLink() != null){
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("https://de.wikipedia.org/wiki/" + finalList.get(0).getLink()));
                    startActivity(intent2);
                }

            }
        });


        // Runs the same LIKE query as the Wikipedia button but keeps every row. The chosen row's
        // ort and coordinates build the map query.
        btnMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newText = mWorkingEditText.getText().toString();

                List<Identvalue> identvalues = null;
                RuntimeExceptionDao<Identvalue, Integer> identvalueDao = getHelper().getIdentvalueDao();
                try {
                    identvalues = identvalueDao.queryBuilder().orderBy( "ort", true ).where().like( "kennzeichen", newText ).query();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                final List<Identvalue> finalList = new ArrayList<Identvalue>();
                for(Identvalue value : identvalues) {
                    finalList.add(value);
                }

                CharSequence[] items = new CharSequence[finalList.size()];

                int i = 0;
                for(Identvalue value : finalList) {
                    items[i] = value.getOrt();
                    i++;
                }


                if(finalList.size() > 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setTitle("Google Maps");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Identvalue identvalue =  finalList.get(which);

                            // For example, ort "A", lat 50.1 and lng 8.6 give
                            // q=A&loc=50.1+8.6&z=14.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(
                                            "https://maps.google.com/maps?q=" + identvalue.getOrt() + "&loc="
                                                    + identvalue.getLat() + "+" + identvalue.getLng()
                                                    + "&z=14"));

                            startActivity(intent);
                        }
                    });
                    builder.show();
                }else if(finalList.size() == 1 && mIdentvalue != null) {
                    Identvalue identvalue =  mIdentvalue;

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(
                                    "https://maps.google.com/maps?q=" + identvalue.getOrt() + "&loc="
                                            + identvalue.getLat() + "+" + identvalue.getLng()
                                            + "&z=14"));

                    startActivity(intent);
                }

            }
        });


        // Backspace removes the last character unless one or none remains, so the text never drops
        // below a single character; for example, "073" becomes "07". It then refreshes the buttons
        // and requests an ad.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newText = mWorkingEditText.getText().toString();
                if( newText.length() <= 1 ) {
                    return;
                }
                else {
                    newText = newText.substring(0, newText.length() - 1);
                }
                mWorkingEditText.setText(newText);

                ((KeypadActivity)getActivity()).resetSearchView();
                updateContent( null );

                showAd();
            }
        });

        // Puts back the working text found in the saved state before the tree is restored and the
        // content refreshed.
        if( savedInstanceState != null ) {
            mWorkingEditText.setText(savedInstanceState.getString(STATE_WORKING_TEXT));
        }

        ((KeypadActivity)getActivity()).restoreTree();

        // updateContent reads the activity's tree node and stops early while it is null, so
        // restoreTree is called first. Passing baseCode sets the working text to it before the
        // button states are computed.
        updateContent( baseCode );

        return view;
    }

    @Override
    public void onActivityCreated( final Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i( TAG, "onResume" );

        // getActivity can be null after detachment, so the refresh is skipped then. The fragment
        // in fragmentContainer is refreshed with its current text, since null leaves the text
        // unchanged.
        KeypadActivity keypadActivity = (KeypadActivity) getActivity();
        if(keypadActivity != null) {
            keypadActivity.resetSearchView();

            KeypadFragment keypadFragment = (KeypadFragment) getFragmentManager().findFragmentById(R.id.fragmentContainer);

            keypadFragment.updateContent(null);
        }

        showAd();
    }

    /**
     * Does nothing while detached. Otherwise it registers the test device list, then loads an ad
     * into the activity's adView. Once the ad loads, the view is made visible and ad_container is
     * switched to wrap its content.
     */
    private void showAd() {
        if(  getActivity() != null) {
            List<String> testDeviceIds = Arrays.asList("CD9819792B1F0858D7F552501770A4FA");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            final AdView adView = getActivity().findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);

                    // The load callback can arrive after the fragment has left its activity, so
                    // the activity is checked again.
                    if (getActivity() != null) {
                        LinearLayout ad_container = getActivity().findViewById(R.id.ad_container);
                        if (ad_container != null)
                            ad_container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
            });
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i( TAG, "onPause" );
    }

    /**
     * Releases the helper only if getHelper fetched one, so each OpenHelperManager.getHelper is
     * paired with one releaseHelper. Clearing the field lets a later getHelper fetch a fresh one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * Removes duplicates by passing the list through a HashSet, so the order of the result is
     * unspecified; for example, [b, a, b] yields two entries in any order.
     */
    private List<String> distinct( List<String> textList ) {
        Set<String> s = new HashSet<String>();
        s.addAll( textList );

        List<String> list = new ArrayList<String>();
        list.addAll( s );

        return list;
    }

    /**
     * For each plain Button in rows 0 to 7, up to the first ImageButton, it enables the button
     * only if the tree has content or children for the working text plus the button's label. For
     * example, with "07" the "3" button checks "073". It returns without changes while the
     * activity has no tree node and requires at least eight TableRow children.
     */
    public void enableButtons(){
        String identvalueText = mWorkingEditText.getText().toString();

        TreeNode treeNode = ((KeypadActivity)getActivity()).getTreeNode();
        if( treeNode == null ) {
            return;
        }

        final List<Integer> indexes = Arrays.asList( 0, 1, 2, 3, 4, 5, 6, 7 );
        for( Integer i : indexes ) {
            TableRow tableRow = (TableRow)mKeypadRows.getChildAt( i );
            for( int j = 0; j < tableRow.getChildCount(); j++ ) {
                //Has reached ImageButtons.
                if (tableRow.getChildAt(j) instanceof ImageButton) break;

                final Button button = (Button)tableRow.getChildAt( j );

                String code = identvalueText + button.getText().toString();
                if( treeNode.hasContentOrChildren( code ) ){
                    button.setEnabled( true );
                }
                else{
                    button.setEnabled( false );
                }
            }

        }
    }

    /**
     * A non-null argument replaces the working text and null keeps it. The method then recomputes
     * the digit buttons, the clear button, the selection text and the action buttons from that
     * text.
     */
    public void updateContent( String stringValue )
    {
        // Falls back to the activity's view when this instance has not stored the field itself.
        if(mWorkingEditText == null)
        {
            mWorkingEditText = getActivity().findViewById(R.id.workingEditText);
        }

        if( stringValue != null ) {
            mWorkingEditText.setText(stringValue);
        }

        enableButtons();

        String identvalueText = mWorkingEditText.getText().toString();

        TreeNode<Boolean> treeNode = ((KeypadActivity)getActivity()).getTreeNode();
        if( treeNode == null ) {
            return;
        }

        RuntimeExceptionDao<Identvalue, Integer> identvalueDao = getHelper().getIdentvalueDao();

        TableRow tableRow2 = (TableRow)mKeypadRows.getChildAt( mKeypadRows.getChildCount() - 1 );

        ImageButton btnClear = (ImageButton)tableRow2.getChildAt(4);
        // For example, "0" leaves clear disabled and "07" enables it.
        if( identvalueText.length() > baseCode.length() ){
            btnClear.setEnabled( true );
        }
        else{
            btnClear.setEnabled( false );
        }


        ImageButton btnReverse = (ImageButton)tableRow2.getChildAt(1);
        ImageButton btnWikipedia = (ImageButton)tableRow2.getChildAt(2);
        ImageButton btnMaps = (ImageButton)tableRow2.getChildAt(3);

        List<Identvalue> identvalues;

        try {
            // When the tree has content for the exact text, the rows with that kennzeichen are
            // fetched in ort order. An empty result returns early and leaves the previous display
            // and mIdentvalue untouched.
            if( treeNode.hasContent( identvalueText ) ) {
                identvalues = identvalueDao.queryBuilder().orderBy("ort", true).where().eq("kennzeichen", identvalueText).query();

                List<String> ortList = new ArrayList<String>();
                for (Identvalue value : identvalues) {
                    ortList.add(value.getOrt());
                }

                if (identvalues.size() == 0) {
                    return;
                }

                // All ort values are joined with ", ", while Kreis and Bundesland come only from
                // the first row. For example, rows A and B give "A, B" followed by the first row's
                // Kreis line.
                mIdentvalue = identvalues.get(0);

                String text = "";
                if (ortList.size() > 0) {
                    text += StringUtils.join(ortList, ", ");
                }
                if (mIdentvalue.getKreis() != null) {
                    text += "\nKreis: " + mIdentvalue.getKreis();
                }
                if (mIdentvalue.getBundesland() != null) {
                    text += "\nBundesland: " + mIdentvalue.getBundesland();
                }

                mSelectedTextView.setText(text);



                // Each action button's state comes from its own query for rows with this
                // kennzeichen: reverse needs a non-null link2 and Wikipedia a non-null link.
                if(identvalueDao.queryBuilder().where().eq("kennzeichen", identvalueText).and().isNotNull("link2").query().size() == 0) {
                            btnReverse.setEnabled( false );
                } else {
                            btnReverse.setEnabled( true );
                }
                if(identvalueDao.queryBuilder().where().eq("kennzeichen", identvalueText).and().isNotNull("link").query().size() == 0) {
                    btnWikipedia.setEnabled(false);
                } else {
                    btnWikipedia.setEnabled(true);
                }
                if( identvalueDao.queryBuilder().where().eq("kennzeichen", identvalueText).and().isNotNull("lat").and().isNotNull("lng").query().size() == 0) {
                    btnMaps.setEnabled(true);
                } else {
                    btnMaps.setEnabled(true);
                }

            } else {

                // The text is only a prefix, or has no content, so the selection is cleared and
                // all three visible action buttons are disabled.
                mIdentvalue = null;

                mSelectedTextView.setText( R.string.empty_text );
                btnReverse.setEnabled( false );
                btnWikipedia.setEnabled(false);
                btnMaps.setEnabled(false);

            }


        } catch (SQLException e) {
            // A failed query clears the display and mIdentvalue and disables the Wikipedia and
            // Maps buttons.
            e.printStackTrace();

            mIdentvalue = null;

            mSelectedTextView.setText( R.string.empty_text );
            btnWikipedia.setEnabled(false);
            btnMaps.setEnabled(false);
        }

    }



    /**
     * The helper is fetched lazily from OpenHelperManager and then cached until this fragment is
     * destroyed.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper =
                    OpenHelperManager.getHelper( getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }


}
