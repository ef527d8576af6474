/*
 * Checks that a RequestException keeps its cause and that a ServerError, held as its base type,
 * keeps the response it was built with.
 */
package com.bytedance.sdk.net.error;

import static org.junit.Assert.assertSame;

import com.bytedance.sdk.net.core.NetworkResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestErrorsTest {

    @Test
    public void errorsKeepCauseAndResponse() {
        Throwable cause = new java.io.IOException("down");
        assertSame(cause, new RequestException(cause).getCause());
        // Only identity is compared, so any status and an empty body suffice.
        NetworkResponse response = new NetworkResponse(500, new byte[0], null);
        BaseRequestException error = new ServerError(response);
        assertSame(response, error.networkResponse);
    }
}
