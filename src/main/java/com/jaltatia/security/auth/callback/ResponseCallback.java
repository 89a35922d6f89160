package com.jaltatia.security.auth.callback;

import javax.security.auth.callback.NameCallback;

/**
 * Asks for the response to a challenge. The prompt holds the challenge and the product id, and
 * the handler sets the response as the name.
 */
public class ResponseCallback extends NameCallback
{
    public ResponseCallback(String prompt)
    {
        super(prompt);
    }
}
