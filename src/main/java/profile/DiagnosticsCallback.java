/*
 * Callbacks for a result code with an argument, for compressed logging and for a diagnostic start.
 */
package profile;

public interface DiagnosticsCallback {
    void onResultCode(int resultCode, Object arg);

    void logCompressed();

    void onDiagnosticStart(int profilesOperation);
}
