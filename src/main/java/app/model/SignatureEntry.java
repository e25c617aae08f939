package app.model;

/**
 * One row of Signature_Table: its sign_id and its signature text.
 */
public class SignatureEntry {
    public int id;
    public String text;
}
