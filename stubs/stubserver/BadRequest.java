package stubserver;

/**
 * A request the replacement REST server (stubs/stubserver) cannot read: answered with 400.
 */
final class BadRequest extends HttpError {
    BadRequest(String message) {
        super(400, message);
    }
}
