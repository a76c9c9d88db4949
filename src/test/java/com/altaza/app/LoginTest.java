package com.altaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import webapi.ApiServer;

public class LoginTest extends AppTest {

    @Test
    public void newUserRegistersThenLogsIn() {
        start();
        drawer(1);
        click(R.id.btnReg);
        assertTrue(current() instanceof RegisterFragment);
        String mobile = "8" + System.nanoTime() % 1000000000L;
        type(R.id.reg_name, "Ravi");
        type(R.id.reg_email, "ravi@example.org");
        type(R.id.reg_mobile, mobile);
        type(R.id.reg_password, "secret");
        click(R.id.btnRegister);
        assertEquals("You have registered successfully, please login.", awaitAlert());
        assertTrue(current() instanceof LoginFragment);

        type(R.id.login_mobile, mobile);
        type(R.id.login_password, "secret");
        click(R.id.btnLogin);
        assertEquals(" You have login successfully", awaitAlert());
        assertEquals("YES", pref("is_logged_in"));
        assertTrue(pref("user_id").matches("\\d+"));
        assertEquals("", pref("fav_ids"));
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        drawer(1);
        click(R.id.btnReg);
        type(R.id.reg_name, "Other");
        type(R.id.reg_email, "other@example.org");
        type(R.id.reg_mobile, mobile);
        type(R.id.reg_password, "x");
        click(R.id.btnRegister);
        assertTrue(awaitAlert().startsWith("Registration failed"));
        assertTrue(current() instanceof RegisterFragment);
    }

    @Test
    public void wrongPasswordOrEmptyFieldLogsNobodyIn() throws Exception {
        start();
        String mobile = newUser();
        drawer(1);
        type(R.id.login_mobile, mobile);
        type(R.id.login_password, "wrong");
        click(R.id.btnLogin);
        assertEquals("Invalid mobile number or password.", awaitAlert());
        assertNull(pref("is_logged_in"));

        int requests = ApiServer.userRequests;
        type(R.id.login_password, " ");
        click(R.id.btnLogin);
        assertEquals("Please enter mandatory fields", awaitAlert());
        click(R.id.btnReg);
        click(R.id.btnRegister);
        assertEquals("Please enter mandatory fields", awaitAlert());
        assertEquals(requests, ApiServer.userRequests);
    }

    @Test
    public void unreachableServerIsALoginError() {
        start();
        ServerUtilities.SERVER_URL = "http://127.0.0.1:1";
        drawer(1);
        type(R.id.login_mobile, "9000000001");
        type(R.id.login_password, "pw");
        click(R.id.btnLogin);
        assertEquals("Login Error", awaitAlert());
        assertNull(pref("is_logged_in"));
        assertNull(pref("login_response"));
    }
}
