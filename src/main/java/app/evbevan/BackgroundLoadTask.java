/*
 * Runs one of two background jobs on an AsyncTask, picked by the mode fixed at construction. Mode
 * 0 downloads a remote configuration text and passes it to AppPrefs.applyRemoteConfig, along with
 * the Context held by the WeakReference in contextRef. Any other mode fetches the page whose URL
 * is params[0] and returns the extracted JResult. In mode 1, onPostExecute casts contextRef to
 * BrowserActivity and hands it that result. The caller must set contextRef before execute(), using
 * the type its mode expects.
 */
package app.evbevan;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import app.dialog.AppPrefs;

import de.dalsaren.snacktory.ArticleTextExtractorTxt;
import de.dalsaren.snacktory.HtmlFetcher;
import de.dalsaren.snacktory.JResult;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import smart.news.world.main.BrowserActivity;

public final class BackgroundLoadTask extends AsyncTask
{
    /**
     * Read by both doInBackground and onPostExecute, so the two phases always run the same job.
     */
    public final int mode;
    /**
     * Mode 0 expects a WeakReference to a Context here, while mode 1 expects the BrowserActivity
     * itself.
     */
    public Object contextRef;

    public BackgroundLoadTask(int mode)
    {
        super();
        this.mode = mode;
    }

    public final Object doInBackground(Object[] params) {
        switch(this.mode)
        {
            default:
            {
                // Every mode other than 0 fetches and extracts the article at params[0]
                if (!super.isCancelled()) {
                    try {
                        HtmlFetcher htmlFetcher = new HtmlFetcher();
                        htmlFetcher.setExtractor(new ArticleTextExtractorTxt());
                        // Failures are printed and fall through to return null, so in mode 1
                        // onPostExecute can receive null.
                        return htmlFetcher.fetchAndExtract((String) params[0], 5000, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
            case 0:
                // Cancellation is checked once, before the download starts, and never again.
                if (!super.isCancelled())
            {
                HttpURLConnection httpURLConnection = null;
                try
                {
                    String url = new String(Base64.decode("aHR0cHM6Ly9iaXRidWNrZXQub3JnL3NtYXJ0bmV3c3dvcmxkL3Jlcy9kb3dubG9hZHMvY29uZi50eHQ=", 0));

                    URL uu = new URL(url);
                    httpURLConnection = (HttpURLConnection) uu.openConnection();
                    // Only an HTTP 200 response is read and applied; any other code is ignored
                    // without a log entry.
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = new BufferedInputStream(httpURLConnection.getInputStream());
                        String out = AppPrefs.readStream(in);
                        AppPrefs.applyRemoteConfig((Context) ((WeakReference)this.contextRef).get(), out);
                    }
                }
                catch(Exception e)
                {
                    Log.e("ERROR", "Error while downloading app conf file: " + e.getLocalizedMessage());
                }
                finally
                {
                    // Runs on success and on exception, so the connection is always released once
                    // it has been opened.
                    if(httpURLConnection != null) httpURLConnection.disconnect();
                }
            }
        }

        return null;
    }

    public final void onPostExecute(Object result) {
        switch(this.mode)
        {
            case 1:
                // The result is passed on unchanged, including null after a failed fetch.
                JResult article = (JResult)result;
                super.onPostExecute(result);
                ((BrowserActivity)this.contextRef).showArticle(article);
                return;
        }
        super.onPostExecute(result);
    }

}
