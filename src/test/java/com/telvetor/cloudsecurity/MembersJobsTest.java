/*
 * Drives MainActivity's member screens under Robolectric against the local CloudServer, with each
 * test signed in as an admin through StandIns. A test opens the members screen, posts a licence
 * answer on the event bus, clicks through the views, and then checks both what is shown and the
 * member and group records read back over HTTP with the admin's token. The activity controller and
 * the token are held in fields that the helpers share, so openMembers (or an equal activity build)
 * must run before any helper that reads the controller. Every click idles the main looper and lays
 * the window out at a fixed size, so RecyclerView rows exist as view holders before a test reads
 * them.
 */
package com.telvetor.cloudsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvetor.cloudsecurity.fragments.AccountServiceFragment;
import com.telvetor.cloudsecurity.fragments.AddFolkFragment;
import com.telvetor.cloudsecurity.fragments.EditFolkFragment;
import com.telvetor.cloudsecurity.fragments.FolkDetailFragment;
import com.telvetor.cloudsecurity.fragments.GroupMemberFragment;
import com.telvetor.cloudsecurity.model.LicenseStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stub.CloudServer;
import unnamed.AppPrefs;
import unnamed.Destination.ScreenName;
import unnamed.EventBusProvider;
import unnamed.SsoEvent;

/**
 * J11-J14, the admin's member screens, behind the licence gate: the test signs the admin in with
 * the cloud stand-in, stores what a signed-in admin app holds, and gives the screen the licence
 * server's answer (the licence stand-in refuses). Checks what the screens show and what the cloud
 * stand-in holds after each action.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersJobsTest {
    /**
     * Null until a test builds the activity; tearDown only tears down an activity that was built.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Bearer token from the admin sign-in, sent by http() for every direct request to CloudServer.
     */
    private String token;

    @Before
    public void signInAdmin() throws Exception {
        // The servers start before anything signs in or builds a screen.
        StandIns.start();
        // currentFragment is static, so a screen left over from an earlier test could otherwise
        // satisfy the idleUntil checks at once.
        BaseActivity.currentFragment = null;
        // ShadowDialog keeps dialogs across tests, so getLatestDialog must see only the dialogs
        // this test opens.
        ShadowDialog.reset();
        // ButterKnife's click debouncer is static: a click whose re-enabling post a test left unrun blocks the next
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so no instance is passed; setting it to true lets the first click
        // in this test go through.
        debounce.setBoolean(null, true);
        AppPrefs.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        // signIn answers with a JSON object, and only its access_token is kept, for http().
        token = StandIns.signIn("mis", "admin@example.com").get("access_token").getAsString();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // The lifecycle is run down in reverse of setup() so the activity is released before
            // the servers stop.
            controller.pause().stop().destroy();
        }
        StandIns.stop();
    }

    @Test
    public void j11MembersScreenShowsMembersGroupsAndLicence() {
        // Five seats with two used, which is where the "2/5" below comes from.
        AccountServiceFragment screen = openMembers(5);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.img_members).getVisibility());
        assertEquals(List.of("Alice", "Bob"), texts(screen.folkRecycleView, R.id.username_tv));
        assertEquals(List.of("Pending", "Pending"), texts(screen.folkRecycleView, R.id.status_tv));
        assertEquals("Active", screen.licenseActivate.getText().toString());
        assertEquals("Family plan", screen.tvLicenesePlan.getText().toString());
        // countTv reads member_used over member_seats from the licence postLicence posted: 2 and
        // 5.
        assertEquals("2/5", screen.countTv.getText().toString());

        // The group tab hides the member list and shows the group list in its place.
        click(screen.groupTitle);
        assertEquals(View.GONE, screen.folkRecycleView.getVisibility());
        assertEquals(List.of("Family", "Kids"), texts(screen.groupRecyclerview, R.id.tv_group_name));
        // The counts come from the group list as loaded: one member in Family and none in Kids.
        assertEquals(List.of("1 members", "0 members"), texts(screen.groupRecyclerview, R.id.tv_group_count));
    }

    @Test
    public void j12InviteMemberWithGroup() throws Exception {
        AccountServiceFragment screen = openMembers(5);
        click(screen.btnAdd);
        AddFolkFragment add = (AddFolkFragment) BaseActivity.currentFragment;
        // The toolbar's right-hand text acts as the Invite button, and its enabled state follows
        // the name and e-mail fields.
        TextView invite = MainActivity.Companion.getToolbarTextRight();
        add.usernameEv.setText("Carol");
        add.emailEv.setText("carol@example");
        assertFalse("a wrong e-mail keeps Invite off", invite.isEnabled());
        add.emailEv.setText("carol@example.com");
        assertTrue(invite.isEnabled());
        // img_group opens the group dialog; pickGroup(1) taps the second row, Kids, and saves.
        click(add.getContentView().findViewById(R.id.img_group));
        pickGroup(1);
        assertEquals("Kids", add.groupEv.getText().toString());

        click(invite);
        // The invite goes out over the network, so the test polls for up to 10 s until the screen
        // returns to the member list.
        assertTrue(StandIns.idleUntil(() -> BaseActivity.currentFragment instanceof AccountServiceFragment, 10_000));
        assertEquals("The access key has been sent to your e-mail.", ShadowToast.getTextOfLatestToast());
        // The server's record is checked rather than the screen, so the group picked must have
        // been sent with the invite.
        JsonObject carol = member("Carol");
        assertEquals("Kids", carol.get("group_name").getAsString());
        assertEquals("carol@example.com", carol.get("email").getAsString());
        // sentMail holds the addresses mailed so far, and the invited address has to be among
        // them.
        assertTrue(CloudServer.sentMail().contains("carol@example.com"));
    }

    @Test
    public void j13MemberDetailRenameRegroupResendDeleteAndEditScreen() throws Exception {
        AccountServiceFragment screen = openMembers(5);
        // Row 0 is Alice, because the member list is ordered Alice, Bob.
        FolkDetailFragment alice = openDetail(screen, 0);
        assertEquals("alice@example.com", alice.emailTv.getText().toString());
        assertEquals("Family", alice.groupTv.getText().toString());
        click(alice.btnSelect);
        pickGroup(1);
        assertEquals("Kids", alice.groupTv.getText().toString());
        // Picking a group saves it without a further tap, so the test polls the server until
        // Alice's group reads Kids.
        assertTrue(StandIns.idleUntil(() -> "Kids".equals(groupOf("Alice")), 10_000));
        // The first tap on btnEdit makes the name editable, and the second saves it and leads back
        // to the member list.
        click(alice.btnEdit);
        alice.editUsername.setText("Alicia");
        click(alice.btnEdit);
        screen = backOnMembers();
        // A rename must not reset the group that was picked just before.
        assertEquals("Kids", groupOf("Alicia"));

        // This is a fresh screen, so its row 1 is Bob after the reload.
        FolkDetailFragment bob = openDetail(screen, 1);
        click(bob.resendBtn);
        assertTrue(StandIns.idleUntil(() -> "The access key has been sent to your e-mail.".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertTrue(CloudServer.sentMail().contains("bob@example.com"));
        // Deleting asks first in an AlertDialog; its positive button confirms.
        click(bob.deleteFolkTv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen = backOnMembers();
        assertEquals("Member deleted", ShadowToast.getTextOfLatestToast());
        assertNull(member("Bob"));

        // the edit-member screen
        Bundle args = new Bundle();
        // EDITFOLKFRAGMENT takes the whole member list and the member to edit as JSON strings, and
        // get(0) is Alice, now named Alicia.
        args.putString("folksBeanList", new Gson().toJson(screen.getLicenseAndFolkList().getMembers()));
        args.putString("currentFolksBean", new Gson().toJson(screen.getLicenseAndFolkList().getMembers().get(0)));
        // The edit screen is opened by the same result call the app uses, not by a click, so the
        // looper is idled by hand afterwards.
        controller.get().onResultReceived(ScreenName.EDITFOLKFRAGMENT, args);
        shadowOf(Looper.getMainLooper()).idle();
        EditFolkFragment edit = (EditFolkFragment) BaseActivity.currentFragment;
        assertEquals("alice@example.com", edit.emailTv.getText().toString());
        edit.usernameEt.setText("Ally");
        click(MainActivity.Companion.getToolbarTextRight());
        backOnMembers();
        // Saving from the edit screen keeps the group while it changes the name.
        assertEquals("Kids", groupOf("Ally"));
    }

    @Test
    public void j14GroupMembersScreen() throws Exception {
        // Group 0 in the server's list is Family; only its id is needed for the PUT.
        int family = http("GET", "user_manage/v2/group", null).getAsJsonObject().getAsJsonArray("groups").get(0)
                .getAsJsonObject().get("group_id").getAsInt();
        // The acct_id values are JsonElements, so they are concatenated as their JSON text, and
        // the body puts both Alice and Bob in Family.
        http("PUT", "user_manage/v2/group/" + family, "{\"acct_ids\":[" + member("Alice").get("acct_id") + ","
                + member("Bob").get("acct_id") + "]}");
        // The screen is opened only after the change, so the lists it loads already show both
        // members in Family.
        AccountServiceFragment screen = openMembers(5);
        click(screen.groupTitle);
        // The arrow on group row 0 opens that group's member screen.
        click(row(screen.groupRecyclerview, 0).findViewById(R.id.next_img));
        GroupMemberFragment group = (GroupMemberFragment) BaseActivity.currentFragment;
        // The group screen loads its data on its own, so the test waits for the group name before
        // reading the count and the rows.
        assertTrue(StandIns.idleUntil(() -> "Family".contentEquals(group.tvGroupName.getText()), 10_000));
        assertEquals("2 members", group.tvCount.getText().toString());
        assertEquals(List.of("Alice", "Bob"), texts(group.rvGroupMember, R.id.tv_member_name));
        // Toolbar home leads back from the group screen to the member list.
        click(MainActivity.Companion.getToolbarHome());
        assertTrue(BaseActivity.currentFragment instanceof AccountServiceFragment);
    }

    /** Rules of inviting: the seat limit, an e-mail that has an account. */
    @Test
    public void inviteRulesSeatLimitAndExistingAccount() throws Exception {
        // This is the same start as openMembers, but the licence is posted separately below so
        // that the same screen can be given two seat counts in turn.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("FRAGMENT", ScreenName.ACCOUNTSERVICEFRAGMENT);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();

        // two members on two seats: Add shows the limit instead of the invite screen
        postLicence(2);
        // member_used is always 2, so two seats leaves none free.
        AccountServiceFragment screen = backOnMembers();
        click(screen.btnAdd);
        // With no seat free, Add keeps the members screen and only shows the dialog.
        assertTrue(BaseActivity.currentFragment instanceof AccountServiceFragment);
        assertEquals("All member seats of the licence are in use.", message(ShadowDialog.getLatestDialog(), android.R.id.message));

        // an e-mail that already has an account: the server refuses with 40081 and the screen says so
        postLicence(5);
        click(screen.btnAdd);
        AddFolkFragment add = (AddFolkFragment) BaseActivity.currentFragment;
        add.usernameEv.setText("Ex");
        add.emailEv.setText("expired@example.com");
        click(MainActivity.Companion.getToolbarTextRight());
        assertTrue(StandIns.idleUntil(() -> "An account with the given email already exists.".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // After the refusal the add screen stays open, and the server holds no member named Ex.
        assertTrue(BaseActivity.currentFragment instanceof AddFolkFragment);
        assertNull(member("Ex"));
    }

    /** Rules of the member detail: a warned member opens from its alert, a group change moves a member once, error replies shown. */
    @Test
    public void detailRulesWarnedMemberGroupMoveAndResendError() throws Exception {
        // Alice's phone reported a blocked session today: her row shows the alert instead of the arrow
        JsonObject phone = http("POST", "user_manage/v2/register/folk", "{\"code\":\"" + CloudServer.accessKey("alice@example.com")
                + "\",\"node_uuid\":\"alice-phone\",\"node_metainfo\":{\"device_name\":\"Alice phone\",\"model\":\"Pixel 8\"}}").getAsJsonObject();
        // Registering with Alice's access key gives the device its own token, which then signs the
        // session upload as coming from alice-phone.
        HttpURLConnection upload = request("POST", "data_collect/v2/android/session/alice-phone", phone.get("access_token").getAsString());
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        // A multipart body with boundary "b" carries one session log, for a domain answered with
        // code 451.
        upload.getOutputStream().write(("--b\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"s.json\"\r\n\r\n"
                + "{\"session_logs\":[{\"destinationDomain\":\"malware.example\",\"sessionResponseCode\":451}]}\r\n--b--\r\n")
                .getBytes(StandardCharsets.UTF_8));
        // A 200 response means the server took the log, so the member list loaded next reflects
        // it.
        assertEquals(200, upload.getResponseCode());
        AccountServiceFragment screen = openMembers(5);
        // Only Alice's status changes; Bob keeps Pending.
        assertEquals(List.of("Warning", "Pending"), texts(screen.folkRecycleView, R.id.status_tv));
        assertEquals(View.GONE, row(screen.folkRecycleView, 0).findViewById(R.id.next_img).getVisibility());
        // On a warned row the alert icon replaces the arrow and opens the same detail screen.
        click(row(screen.folkRecycleView, 0).findViewById(R.id.alert_img));
        FolkDetailFragment alice = (FolkDetailFragment) BaseActivity.currentFragment;
        // The device name and model are the node_metainfo sent at registration.
        assertEquals("Alice phone", alice.StDeviceNameTv.getText().toString());
        assertEquals("Pixel 8", alice.StDeviceModelTv.getText().toString());

        // a member without a group joins one: in that group once, the others keep theirs
        click(MainActivity.Companion.getToolbarHome());
        // backOnMembers waits for the reload, and row 1 is Bob.
        FolkDetailFragment bob = openDetail(backOnMembers(), 1);
        // "--" is what the detail shows for a member with no group.
        assertEquals("--", bob.groupTv.getText().toString());
        click(bob.btnSelect);
        pickGroup(0);
        assertTrue(StandIns.idleUntil(() -> "Family".equals(groupOf("Bob")), 10_000));
        JsonObject familyGroup = http("GET", "user_manage/v2/group", null).getAsJsonObject().getAsJsonArray("groups").get(0).getAsJsonObject();
        // Family holding 2 means Bob was added once, alongside Alice.
        assertEquals(2, familyGroup.get("member_amount").getAsInt());
        assertEquals("Family", groupOf("Alice"));

        // a key resent within a minute: the server's error code is shown
        click(bob.resendBtn);
        // The first resend must reach the server before the second is sent, so that the second
        // falls within the minute.
        assertTrue(StandIns.idleUntil(() -> CloudServer.sentMail().contains("bob@example.com"), 10_000));
        click(bob.resendBtn);
        // message() returns "" while no dialog is up, so endsWith stays false until the error
        // dialog shows the code in parentheses.
        assertTrue(StandIns.idleUntil(() -> message(ShadowDialog.getLatestDialog(), android.R.id.message).endsWith("(610)"), 10_000));
    }

    // ---- helpers

    /** MainActivity opened on the Members screen, as SplashActivity opens it, with the lists loaded. */
    private AccountServiceFragment openMembers(int seats) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("FRAGMENT", ScreenName.ACCOUNTSERVICEFRAGMENT);
        // setup() runs the activity through create, start and resume, so the screen named in
        // FRAGMENT is already in place.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The licence is posted only after setup, so the screen is present to receive it.
        postLicence(seats);
        return backOnMembers();
    }

    /** The licence server's answer for a licensed admin (the licence stand-in always refuses). */
    private static void postLicence(int seats) {
        // member_used is fixed at 2, so the seat count alone decides whether seats are free: 2
        // gives a full licence and 5 leaves three seats.
        LicenseStatus licence = new Gson().fromJson("{\"status\":\"Active\",\"type\":\"normal\",\"plan\":\"Family plan\","
                + "\"member_seats\":" + seats + ",\"member_used\":2}", LicenseStatus.class);
        // The event carries the result "ok" and the licence, and is posted on the app's event bus
        // as the answer to GET_LICENSE_STATUS.
        EventBusProvider.getInstance().getEventBus().post(new SsoEvent(SsoEvent.LicenseEventType.GET_LICENSE_STATUS, "ok", licence));
    }

    private AccountServiceFragment backOnMembers() {
        // Both the member list and the group list load on their own, so this waits until the
        // members screen is current and both are non-null.
        assertTrue(StandIns.idleUntil(() -> BaseActivity.currentFragment instanceof AccountServiceFragment
                && ((AccountServiceFragment) BaseActivity.currentFragment).getLicenseAndFolkList() != null
                && ((AccountServiceFragment) BaseActivity.currentFragment).getGroupList() != null, 10_000));
        // Laying out the window makes the RecyclerViews bind their rows, which row() and texts()
        // need.
        layout(controller.get().getWindow().getDecorView());
        return (AccountServiceFragment) BaseActivity.currentFragment;
    }

    private FolkDetailFragment openDetail(AccountServiceFragment screen, int position) {
        // The arrow on the member row opens the detail screen; click() idles the looper, so
        // currentFragment is already the new screen when it is read.
        click(row(screen.folkRecycleView, position).findViewById(R.id.next_img));
        return (FolkDetailFragment) BaseActivity.currentFragment;
    }

    /** Picks a group in the group dialog the screen opened, and saves. */
    private static void pickGroup(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has its own window, so it is laid out separately before its list rows can be
        // found.
        layout(dialog.getWindow().getDecorView());
        // select_img marks the group on that row, and btn_save applies the choice.
        click(row(dialog.findViewById(R.id.rv_select_group), position).findViewById(R.id.select_img));
        click(dialog.findViewById(R.id.btn_save));
    }

    private static void click(View view) {
        // performClick only posts some of its work, so idling the main looper runs that work
        // before the test looks at the result.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The whole root is laid out again, so a screen that the click opened has bound rows.
        layout(view.getRootView());
    }

    private static void layout(View root) {
        // A fixed 480 by 2400 pixel frame, measured EXACTLY, gives the views a real size in which
        // to place and bind rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
    }

    private static View row(View list, int position) {
        // This returns null for a row that has not been laid out, so callers lay out first.
        RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private static List<String> texts(RecyclerView list, int id) {
        // The layout first binds every row that the loop below reads.
        layout(list.getRootView());
        List<String> out = new ArrayList<>();
        // The loop follows the adapter's item count, so each item's text is read from its bound
        // row in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static String message(Dialog dialog, int id) {
        // Either a missing dialog or a missing view gives "", so a polling check can run before
        // the dialog appears.
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The member the cloud stand-in holds under this name, or null. */
    private JsonObject member(String name) throws Exception {
        // The scan reads the server's whole member list and returns the first member whose
        // username matches.
        for (JsonElement e : http("GET", "user_manage/v2/member", null).getAsJsonObject().getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("username").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String groupOf(String name) {
        // idleUntil's lambdas cannot throw checked exceptions, so they are wrapped here.
        try {
            JsonObject m = member(name);
            return m == null ? null : m.get("group_name").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request to the cloud stand-in as the signed-in admin. */
    private JsonElement http(String method, String path, String body) throws Exception {
        HttpURLConnection c = request(method, path, token);
        if (body != null) {
            // The body is written before getResponseCode, which is the call that sends the
            // request.
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // For codes of 400 and up the error stream is read, so a refusal is still parsed as JSON
        // instead of throwing.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static HttpURLConnection request(String method, String path, String bearer) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(CloudServer.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + bearer);
        // Only requests other than GET open the output stream for a body.
        c.setDoOutput(!method.equals("GET"));
        return c;
    }
}
