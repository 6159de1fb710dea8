/*
 * Chats with one adviser over the Sinch message client, reached through the bound service. The
 * adviser's user name and a session id arrive as intent extras, and a chat start time comes from
 * default preferences. Sending stays disabled until the service connection hands over the
 * interface. Both sent and received messages go to the list adapter with a direction and that
 * start time.
 */
package ir.galvibex.app.messaging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.sinch.android.rtc.messaging.Message;
import com.sinch.android.rtc.messaging.MessageClient;
import com.sinch.android.rtc.messaging.MessageClientListener;

import ir.galvibex.app.R;

public class MessagingActivity extends BaseActivity implements MessageClientListener {

    private MessageAdapter mMessageAdapter;
    private EditText mTxtTextBody;
    private Button mBtnSend;
    /**
     * Read from the starting intent; each is null if its extra is absent.
     */
    String adviser_username,sessionId;
    Long DateStartChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messaging);
        Intent intent = getIntent();
        adviser_username=intent.getStringExtra("adviser_username");
        sessionId=intent.getStringExtra("sessionId");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // 0 when no start time was stored; passed unchanged to every addMessage call.
        DateStartChat = prefs.getLong("DateStartChat", 0);

        mTxtTextBody = findViewById(R.id.txtTextBody);
        mMessageAdapter = new MessageAdapter(this);
        ListView messagesList = findViewById(R.id.lstMessages);
        messagesList.setAdapter(mMessageAdapter);

        mBtnSend = findViewById(R.id.btnSend);
        // Stays disabled until onServiceConnected, because sendMessage needs the service
        // interface.
        mBtnSend.setEnabled(false);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    @Override
    protected void onServiceConnected() {
        // Registers for incoming and sent callbacks; this is the only place the listener is added.
        getSinchServiceInterface().addMessageClientListener(this);
        mBtnSend.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before the service connected or after it disconnected.
        // It runs before super.onDestroy, which unbinds the service.
        if (getSinchServiceInterface() != null) {
            getSinchServiceInterface().removeMessageClientListener(this);
        }
        super.onDestroy();
    }

    private void sendMessage() {
        String textBody = mTxtTextBody.getText().toString();
        // Empty input sends nothing and leaves the field unchanged.
        if (textBody.isEmpty()) return;
        // The body is the session id, then the separator %*u%*, then the text; for session 42 and
        // text hi it is 42%*u%*hi. The message is not added to the list here; it appears when
        // onMessageSent fires.
        getSinchServiceInterface().sendMessage(adviser_username, sessionId + "%*u%*" + textBody);
        mTxtTextBody.setText("");
    }

    @Override
    public void onIncomingMessage(MessageClient client, Message message) {
        mMessageAdapter.addMessage(message, MessageAdapter.DIRECTION_INCOMING, DateStartChat);
    }

    @Override
    public void onMessageSent(MessageClient client, Message message, String recipientId) {
        mMessageAdapter.addMessage(message, MessageAdapter.DIRECTION_OUTGOING, DateStartChat);
    }
}
