package com.ralroren.translatevideosubtitles.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralroren.translatevideosubtitles.R;
import com.ralroren.translatevideosubtitles.activity.LanguageSelection;
import com.ralroren.translatevideosubtitles.binder.SelectLangAdapter;
import com.ralroren.translatevideosubtitles.view.ViewVideoLangSelector;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists every translation language with a search field. What a pick does is up to
 * SelectLangAdapter, chosen by fromwhere ("Activity_selection", "video_activity" or
 * "Activity_setting"); sourceOrtarget tells the language screen which side is picked. Set both
 * before show. One instance may be shown again after a dismissal, so the view is built anew each
 * time.
 */
public class SelectLang extends DialogFragment {

    // Read by SelectLangAdapter: the mode of the list on screen and the view model it reads
    public static String fromwherecom;
    public static ViewVideoLangSelector viewmodel;

    private String sourceOrtarget;
    private String fromwhere;
    private SelectLangAdapter adapter;

    public String getSourceOrtarget() {
        return sourceOrtarget;
    }

    public void setSourceOrtarget(String sourceOrtarget) {
        this.sourceOrtarget = sourceOrtarget;
    }

    public String getFromwhere() {
        return fromwhere;
    }

    public void setFromwhere(String fromwhere) {
        this.fromwhere = fromwhere;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list takes the screen's width rather than the narrow default of a dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        fromwherecom = fromwhere;
        // The language screen's view model serves every mode; a screen that opens this sheet
        // without passing through the language screen sets LanguageSelection.viewmodel first.
        viewmodel = LanguageSelection.Companion.getViewmodel();
        viewmodel.setLangstatus(sourceOrtarget);

        View view = inflater.inflate(R.layout.selectlang, container, false);
        EditText search = view.findViewById(R.id.search);
        RecyclerView langlist = view.findViewById(R.id.langlist);

        adapter = new SelectLangAdapter(viewmodel.getAvailableLanguages(), requireContext(), viewmodel);
        langlist.setLayoutManager(new LinearLayoutManager(requireContext()));
        langlist.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        return view;
    }

    // Keeps the languages whose code or "code - name" text holds the query, ignoring case. An
    // empty query keeps them all.
    private void filter(String text) {
        String query = text.trim().toLowerCase(Locale.getDefault());
        ArrayList<ViewVideoLangSelector.Language> filtered = new ArrayList<>();
        for (ViewVideoLangSelector.Language language : viewmodel.getAvailableLanguages()) {
            if (language.getCode().toLowerCase(Locale.getDefault()).contains(query)
                    || language.toString().toLowerCase(Locale.getDefault()).contains(query)) {
                filtered.add(language);
            }
        }
        adapter.filterlist(filtered);
    }
}
