/*
 * Creates vegetation model objects, returning the concrete implementation classes behind the
 * abstract PlantCover and SolitaryVegetationObject types.
 */
package oracle.spatial.citygml.model.vegetation;

import oracle.spatial.citygml.model.vegetation.impl.PlantCoverImpl;
import oracle.spatial.citygml.model.vegetation.impl.SolitaryVegetationObjectImpl;

public class VegetationFactory {
    
    /**
     * Each call builds a fresh factory; there is no shared instance or state.
     */
    public static VegetationFactory getInstance(){
        return new VegetationFactory();
    }
    
    public PlantCover createPlantCover(){
        return new PlantCoverImpl();
    }
    
    public SolitaryVegetationObject createSolitaryVegetationObject(){
        return new SolitaryVegetationObjectImpl();
    }
}
