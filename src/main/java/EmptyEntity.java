/**
 * A stage objective that carries no data.
 */
public final class EmptyEntity extends Objective {
}
