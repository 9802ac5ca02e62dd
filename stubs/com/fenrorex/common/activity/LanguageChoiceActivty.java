package com.fenrorex.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenrorex.universal.entity.language.Language;
import com.fenrorex.universal.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor language picker. It lists the languages of HistoryLangId first, then
 * the rest of the table, with CheckedLangId checked; with exclusion, entherLangId (the other
 * side's language) is left out. A tap returns the picked id as CheckedLangId.
 */
public class LanguageChoiceActivty extends Activity {
    private final List<Language> languages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        List<Integer> history = intent.getIntegerArrayListExtra("HistoryLangId");
        if (history != null) {
            for (int id : history) {
                languages.add(ConfigUtils.INSTANCE.getLanguage(this, id));
            }
        }
        for (Language language : ConfigUtils.INSTANCE.getLanguages(this)) {
            if (!languages.contains(language)) {
                languages.add(language);
            }
        }
        if (intent.getBooleanExtra("exclusion", false)) {
            languages.remove(ConfigUtils.INSTANCE.getLanguage(this, intent.getIntExtra("entherLangId", -1)));
        }
        List<String> names = new ArrayList<>();
        for (Language language : languages) {
            names.add(language.getName());
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setItemChecked(languages.indexOf(ConfigUtils.INSTANCE.getLanguage(this, intent.getIntExtra("CheckedLangId", -1))), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("CheckedLangId", languages.get(position).getId()));
                finish();
            }
        });
        setContentView(list);
    }
}
