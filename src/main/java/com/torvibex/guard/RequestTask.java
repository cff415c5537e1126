/*
 * Performs one guard HTTP GET on a background thread and hands the outcome to a handler on the
 * main thread. fetchResponse maps the result to a Response status. Success gives 0 with a parsed
 * guard, an I/O failure gives 1, and a non-200 reply, an empty body or any other exception gives
 * 2. onPostExecute then posts the Response to the handler with what set to 1.
 */
package com.torvibex.guard;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

final class RequestTask extends AsyncTask<Request, Void, Response> {

    final HttpEngine engine;
    private Handler handler;

    public RequestTask(HttpEngine engine, Handler handler) {
        super();
        this.engine = engine;
        this.handler = handler;
    }

    @Override
    protected final Response doInBackground(Request... requests) {
        // Only the first request is fetched; any further arguments are ignored.
        return fetchResponse(requests[0]);
    }

    @Override
    protected final void onPostExecute(Response response) {
        super.onPostExecute(response);

        // Runs on the main thread after doInBackground; the Response travels in obj.
        handler.obtainMessage(1, response).sendToTarget();
    }

    private static Response fetchResponse (Request request) {

        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(request.buildUrl());
        get.setHeader("User-Agent", "SlovoEd");

        // Both the socket read and the connection attempt time out after 5000 ms; a timeout
        // surfaces as an IOException and gives status 1.
        HttpConnectionParams.setSoTimeout(client.getParams(), 5000);
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);

        Response response = new Response();

        HttpEntity entity = null;
        try {
            HttpResponse responseText = client.execute(get);
            entity = responseText.getEntity();
            if (responseText.getStatusLine().getStatusCode() == 200) {
                // A declared length of 0 counts as failure, but an unknown length (-1) still goes
                // on to parsing.
                if (entity.getContentLength() == 0) {
                    response.setStatus(2);
                } else {

                    InputStream entityInputStream = entity.getContent();
                    RequestUtils.GuardVersion version = request.getVersion();

                    IResponseGuard responseGuard = null;
                    if (entityInputStream != null) {
                        switch (version) {
                            case V3:
                                responseGuard = new ResponseGuardV3();
                                break;
                            case V4:
                                responseGuard = new ResponseGuardV4();
                                break;
                        }
                        // The parser is chosen by the version the request was built with. An
                        // IOException from parse gives status 1, and other parse errors, such as a
                        // malformed number, fall into the generic catch and give status 2.
                        if (responseGuard != null)
                            responseGuard.parse(entityInputStream);
                    }

                    if (responseGuard != null) {
                        response.setGuard(responseGuard);
                    } else {
                        response.setStatus(2);
                    }
                }

            } else {
                response.setStatus(2);
            }
        } catch (IOException e) {
            e.printStackTrace();
            response.setStatus(1);
        }  catch (Exception e) {
            e.printStackTrace();
            response.setStatus(2);
        } finally {
            if (entity != null) {
                try {
                    // Consuming the entity releases the connection even when parsing failed
                    // part-way.
                    entity.consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

}
