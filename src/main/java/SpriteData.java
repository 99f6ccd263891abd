/**
 * Entity that carries a single public payload reference.
 */
public final class SpriteData extends Entity {
    public Payload payload;
}
