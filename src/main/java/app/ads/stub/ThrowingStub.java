package app.ads.stub;

public class ThrowingStub {

    // Always fails with a NullPointerException.
    public void throwUnsupported(int value) {
        throw null;
    }
}
