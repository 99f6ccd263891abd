/**
 * Item kind that passes fixed values to its parent constructor and sets code 11.
 */
final class HealthPickup extends ItemKind {
   HealthPickup(Debug debug, int playerX, int playerY, ActionListener parent) {
      super(-1599, -2, parent);
      this.code = 11;
   }
}
