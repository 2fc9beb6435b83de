/*
 * Builds one help-center row: its title is shown with the caller's index in front, and tapping the
 * row opens HelpCenterDescActivity with that entry's title and content passed as extras.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.activity.HelpCenterDescActivity;
import com.belvador.cn.entity.HelpCenterInfo;

public class ItemHelpCenter extends FrameLayout {
    private TextView tv_title;
    private LinearLayout ll_item;

    public ItemHelpCenter(final Context context, final HelpCenterInfo helpCenterInfo, int index) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_helpcenter, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_item=(LinearLayout)findViewById(R.id.ll_item);
        // The index comes from the caller and is joined with a dot: index 3 and title "Returns"
        // give "3.Returns".
        tv_title.setText(""+index+"."+helpCenterInfo.getTitle());
        ll_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras are built by concatenation, so a null title or content arrives as
                // the text "null".
                context.startActivity(new Intent(context, HelpCenterDescActivity.class).putExtra("title",""+helpCenterInfo.getTitle())
                .putExtra("desc",""+helpCenterInfo.getContent()));
            }
        });

    }

}
