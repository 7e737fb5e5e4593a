/*
 * Holds four fixed sort choices for a list screen, looked up by position, plus two Boolean
 * LiveData flags, optionsVisible and selectionMode.
 */
package com.lanlevio.cleaner.function.installedapps;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.clean.ChatType;

import java.util.ArrayList;
import java.util.List;

/**
 * Sort Option
 */
public class SortOptionViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> optionsVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> selectionMode = new MutableLiveData<>();

    private List<ChatType> sortOptions = new ArrayList<>();

    public SortOptionViewModel(@NonNull Application application) {
        super(application);

        // Positions 0 to 3 map to values 1 to 4 in the order newest, oldest, max, min. The getters
        // throw IndexOutOfBoundsException for any other position, and getOptionCount gives the
        // bound.
        sortOptions.add(new ChatType(1, application.getString(R.string.cleaner_detail_group_newest)));
        sortOptions.add(new ChatType(2, application.getString(R.string.cleaner_detail_group_oldest)));
        sortOptions.add(new ChatType(3, application.getString(R.string.cleaner_detail_group_max)));
        sortOptions.add(new ChatType(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    public String getOptionName(int position) {
        return sortOptions.get(position).getName();
    }

    public int getOptionValue(int position) {
        return sortOptions.get(position).getType();
    }

    public int getOptionCount() {
        return sortOptions.size();
    }

}
