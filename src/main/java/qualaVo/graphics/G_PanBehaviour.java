package qualaVo.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Set;

import javax.swing.JLabel;

import qualaVo.Template;

/**
 * Panel in which you have access to the possibilities that you have to adapt
 * and create behaviours for a template.
 */
public class G_PanBehaviour extends G_Panel {

    // last selected entities
    private Set previousSelectedEntities;

    // True if this panel has already been repainted after the user has
    // modified the selected the entities
    private boolean hasBeenRepainted = false;

    public G_PanBehaviour() {
    }

    /**
     * Builds the panel containing all the possibilities to build rules to
     * classify the agents on a template ...
     */
    public void createCustomBehaviours() {

        // If the entities selected are different from the last update
        // the panel should be redrawn
        if (!G_Panel.getSetSelectedEntities()
                .equals(previousSelectedEntities)) {

            // Rebuilds only when the selection differs from the last snapshot. On the first call
            // the snapshot is null, equals(null) is false, so the panel is always built once.
            removeAll();

            // if there is no entity selected
            // add a JLabel in order to tell the user that he must select an
            // entity
            if (G_Panel.getSetSelectedEntities().isEmpty()) {
                JLabel j2 = new JLabel("Select at least one entity.");
                j2.setOpaque(true);
                // needed to avoid the resizing of the panel
                this.setPreferredSize(new Dimension(this.getWidth(), 450));
                add(j2);
            } else {
                // Null when the selected entities do not share one template, or have none.
                Template t = getTemplateFromSelected();

                // testing if the selected entities share a valid template
                if (t != null) {
                    JLabel j1 = new JLabel("Template:  " + t.getName());
                    j1.setBackground(Color.YELLOW);
                    j1.setOpaque(true);

                    JLabel j2 = new JLabel("Classifiers in common:",
                            JLabel.LEFT);
                    j2.setOpaque(true);

                    G_Panel listPanel = new G_ListPanel();
                    listPanel.setOpaque(true);

                    add(j1);
                    add(j2);
                    add(listPanel);
                } else {
                    JLabel j = new JLabel(
                            "Entities selected don't share the same Template");
                    JLabel j2 = new JLabel(" or they don't have a Template.");
                    j.setOpaque(true);
                    j2.setOpaque(true);
                    add(j);
                    add(j2);
                }
            }

            // A copy, not a reference, so later changes to the shared selection compare unequal
            // and trigger a rebuild.
            previousSelectedEntities = (Set) G_Panel.selectedEntities.clone();
            setOpaque(true);
            validate();
        }
    }

    /**
     * Update method called only when the panel custom is repainted.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Painting drives the rebuild. Each repaint costs only the set comparison unless the
        // selection changed.
        createCustomBehaviours();
    }

}
