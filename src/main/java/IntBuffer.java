/**
 * Entity that carries a public int array, which is null until assigned.
 */
public final class IntBuffer extends Entity {

	public int[] data;
}
