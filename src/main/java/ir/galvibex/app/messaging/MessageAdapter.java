/*
 * Backs a chat list: each entry pairs a Sinch message with its direction, and getView renders the
 * message text and time into a bubble layout. addMessage drops messages stamped at or before the
 * chat start time. The direction doubles as the view type, so the list recycles incoming and
 * outgoing rows separately.
 */
package ir.galvibex.app.messaging;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sinch.android.rtc.messaging.Message;

import ir.galvibex.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class MessageAdapter extends BaseAdapter {

    /**
     * These values are returned as view types by getItemViewType, so a direction passed to
     * addMessage must be 0 or 1 to fit the count of 2 from getViewTypeCount.
     */
    public final static int DIRECTION_INCOMING = 0;
    public final static int DIRECTION_OUTGOING = 1;

    private List<Pair<Message, Integer>> mMessages;
    private LayoutInflater mInflater;

    private SimpleDateFormat mFormatter;

    public MessageAdapter(Activity activity) {
        mInflater = activity.getLayoutInflater();
        mMessages = new ArrayList<Pair<Message, Integer>>();
        // The pattern gives hours on the 12-hour clock, then minutes and seconds.
        mFormatter = new SimpleDateFormat("hh:mm:ss");
    }

    /**
     * Keeps a message only when its timestamp is strictly later than DateStartChat, both in epoch
     * milliseconds: with a start of 1000, a message at 1000 is dropped, while one at 1001 is added
     * and the list refreshed.
     */
    public void addMessage(Message message, int direction, Long DateStartChat) {
        Date date=message.getTimestamp();
        Long DateNew=date.getTime();
        if(DateStartChat<DateNew){
            mMessages.add(new Pair(message, direction));
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int i) {
        return mMessages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        return mMessages.get(i).second;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        Message message = mMessages.get(i).first;
        String textMessage= message.getTextBody();
        // the body carries "%*"-separated parts; the second one is the sender type ("u" for the user)
        StringTokenizer st = new StringTokenizer(textMessage, "%*");
        // StringTokenizer treats % and * as separate delimiter characters, so a body of
        // hi%*u%*hello yields the tokens hi, u and hello, making typeUser u.
        String beforText= st.hasMoreTokens() ? st.nextToken() : "";
        String typeUser= st.hasMoreTokens() ? st.nextToken() : "";

        // The bubble side is chosen only when a new row is inflated; a recycled convertView is
        // used as it is.
        if (v == null) {
            int res = 0;
            if (typeUser.equals("u")){
                res=R.layout.message_right;
            }else {
                res=R.layout.message_left;
            }
            v = mInflater.inflate(res, viewGroup, false);
        }


        Typeface mContentFont=Typeface.createFromAsset(viewGroup.getContext().getAssets(),"font/IRANSansWeb(FaNum)_Light.ttf");
        TextView txtSender = v.findViewById(R.id.txtSender);
        TextView txtMessage = v.findViewById(R.id.txtMessage);
        TextView txtDate = v.findViewById(R.id.txtDate);

        // the shown text is what follows the last "%*"
        int lastSeparator = textMessage.lastIndexOf("%*");
        // For hi%*u%*hello the last separator starts at index 5, so substring(7) shows hello; a
        // body with no separator is shown whole and, with an empty typeUser, in the left layout.
        txtMessage.setText(lastSeparator >= 0 ? textMessage.substring(lastSeparator + 2) : textMessage);
        txtMessage.setTypeface(mContentFont);
        txtDate.setText(mFormatter.format(message.getTimestamp()));
        return v;
    }

}
