/*
 * Exercises the API layer end to end against the backend the base class provides. It covers a
 * login through ApiRequestBuilder, a wrong password whose server message reaches onFailResponse,
 * and a user-info call whose TokenCheckCallback sends the app to LoginActivity. Each test fires a
 * call, records what its callback sees in an AtomicReference, and polls with waitFor until that
 * value appears before asserting.
 */
package com.oblavik.android.api;

import android.content.Intent;

import com.oblavik.android.StandInTest;
import com.oblavik.android.activity.LoginActivity;
import com.oblavik.android.api.interfaces.ApiLogin;
import com.oblavik.android.api.interfaces.ApiUserInfo;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.UserInfoData;
import com.oblavik.android.design.LifecycleComponentManagerImpl;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.Md5;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApiLayerTest extends StandInTest {

    /**
     * Logs PUPIL in with the password sent as its Md5 hex digest; the factory ignores its
     * arguments and calls getLoginResult on a Retrofit proxy, and a fresh
     * LifecycleComponentManagerImpl is the loading host for this one request.
     */
    private void login(String password, ApiCallback<LoginData> callback) {
        LifecycleComponentManagerImpl manager = new LifecycleComponentManagerImpl();
        ApiRequestBuilder.from2(ApiLogin.class, LoginData.class)
                .setLoadingHost(() -> manager)
                .setFactory((cls, method) -> RetrofitHelper.create(cls).getLoginResult(PUPIL, Md5.hex(password)))
                .setCallback(callback)
                .execute();
    }

    @Test
    public void loginDeliversTheLoginData() {
        AtomicReference<LoginData> data = new AtomicReference<>();
        login(PASSWORD, new ApiCallback<LoginData>() {
            @Override
            public void onSuccess(LoginData loginData) {
                data.set(loginData);
            }
        });
        // The result only reaches the test through the callback, so the test polls until the
        // reference is set instead of asserting right after login returns.
        waitFor(() -> data.get() != null);
        assertEquals(PUPIL, data.get().getUsername());
        assertTrue(data.get().getToken().length() > 0);
    }

    @Test
    public void wrongPasswordDeliversTheServerMessageToTheFailureHook() {
        AtomicReference<String> message = new AtomicReference<>();
        // The test waits on this flag, set in onFinish, rather than on message, so it still
        // reaches assertNotNull if neither onSuccess nor onFailResponse sets a message.
        AtomicReference<Boolean> finished = new AtomicReference<>(false);
        login("654321", new ApiCallback<LoginData>() {
            @Override
            public void onSuccess(LoginData loginData) {
                message.set("success");
            }

            @Override
            public void onFailResponse(Call<Result<LoginData>> call, Response<Result<LoginData>> response) {
                message.set(response.body().getMessage());
            }

            @Override
            public void onFinish() {
                finished.set(true);
            }
        });
        waitFor(finished::get);
        assertNotNull(message.get());
        // The server's message doubles as the failure text, so a failed check shows what was
        // actually said.
        assertTrue(message.get(), message.get().toLowerCase().contains("password"));
    }

    @Test
    public void anInvalidTokenOpensTheLoginScreen() {
        // The empty onSuccess is enough: only what TokenCheckCallback does on a rejected token is
        // checked.
        RetrofitHelper.create(ApiUserInfo.class).getUserInfo().enqueue(new TokenCheckCallback<UserInfoData>() {
            @Override
            public void onSuccess(UserInfoData data) {
            }
        });
        AtomicReference<Intent> started = new AtomicReference<>();
        // Each poll takes the next started activity off the application's queue, so the intent is
        // kept in started for the checks below.
        waitFor(() -> {
            started.set(shadowOf(app).getNextStartedActivity());
            return started.get() != null;
        });
        assertEquals(LoginActivity.class.getName(), started.get().getComponent().getClassName());
        assertTrue(started.get().getBooleanExtra("key_is_token_invalid", false));
    }
}
