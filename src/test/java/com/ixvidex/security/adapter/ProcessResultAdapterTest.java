package com.ixvidex.security.adapter;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvidex.security.R;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.view.card.model.BaseCardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.push.CardFactory;
import app.push.EarlyInit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessResultAdapterTest {

    @Test
    public void resultCardsGetTheirHoldersAndTheDoneFeatureIsLeftOut() {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BaseCardData> cards = new ArrayList<>();
        cards.add(CardFactory.createResultAdCard("result_page", null));
        cards.add(CardFactory.createProcessCard(AppEntity.ProcessType.CLEAN));
        cards.add(CardFactory.createStatisticSummaryCard(new AppEntity.StatisticResult()));
        cards.add(CardFactory.createAppLockCard(activity));
        ProcessResultAdapter adapter = new ProcessResultAdapter(activity, cards);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        View process = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            if (i == 1) {
                process = holder.itemView;
            }
        }
        assertEquals(View.GONE, process.findViewById(R.id.tv_func_clean).getVisibility());
        assertEquals(View.VISIBLE, process.findViewById(R.id.tv_func_boost).getVisibility());
    }

    @Test
    public void aNewListShowsItsOwnCardsAtPositionsAlreadyShown() {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BaseCardData> cards = new ArrayList<>();
        cards.add(CardFactory.createProcessCard(AppEntity.ProcessType.CLEAN));
        ProcessResultAdapter adapter = new ProcessResultAdapter(activity, cards);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        cards.set(0, CardFactory.createProcessCard(AppEntity.ProcessType.PHONE_BOOST));
        adapter.update(cards);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_func_clean).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_func_boost).getVisibility());
    }
}
