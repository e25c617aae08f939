package app.listeners;

/**
 * Gives menu actions a path to the activity through signatureItemListener.
 */
public class SignatureMenuCallback implements b.b.i.p0.c_2{

   public final SignatureItemListener signatureItemListener;

    public SignatureMenuCallback(SignatureItemListener signatureItemListener) {
        this.signatureItemListener=signatureItemListener;
    }

}
