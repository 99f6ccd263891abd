/**
 * Item kind that passes fixed values to its parent constructor and sets code 6.
 */
final class AmmoPickup extends ItemKind {
   AmmoPickup(Debug debug, int playerX, int playerY, ActionListener parent) {
      super(-2382, -2, parent);
      this.code = 6;
   }
}
