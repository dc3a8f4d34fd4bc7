/*
 * Shows the portal's certificate for the current report test as one line of text. ReportScreen
 * supplies the view, the test and student parameters, and calls load once when the view is
 * created.
 */
package sylarix.thepaathshala.fragments;

import com.android.volley.Response;

import sylarix.thepaathshala.json.CertificateModel;
import sylarix.thepaathshala.json.JSONUtils;
import sylarix.thepaathshala.utils.Constant;

/**
 * Certificate: the certificate the portal issues for a passed test, or its reason for none.
 */
public class FragmentCertificate extends ReportScreen {

    @Override
    void load() {
        post(Constant.TEST_CERTIFICATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CertificateModel certificate = JSONUtils.getCertificate(response);
                // An exact "success" builds the certificate sentence from the parsed fields; any
                // other result is the portal's reason and is shown as it is.
                if ("success".equals(certificate.result)) {
                    text.setText("Certificate " + certificate.certificateno + "\n\nThis certifies that " + certificate.name
                            + " passed " + certificate.testname + " with " + certificate.percentage + "% on " + certificate.date + ".");
                } else {
                    text.setText(certificate.result);
                }
            }
        });
    }
}
